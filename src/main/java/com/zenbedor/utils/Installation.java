/*
 * Provides an identifier per install. The first call writes "SYS" followed by the current
 * milliseconds to a file in the app's files directory, and later calls read it back. The value is
 * then cached in a static field, and the method is synchronized so concurrent first calls cannot
 * both create the file.
 */
package com.zenbedor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Installation {
    private static String sID = null;
    private static final String INSTALLATION = "INSTALLATION";

    public synchronized static String getIMEI(Context context) {
        // Once cached, the value is returned without any file access for the life of the process.
        if (sID == null) {  
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // Any I/O failure is rethrown as an unchecked RuntimeException.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    public static String readInstallationFile(File installation) throws IOException {
    	RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // The bytes are read back with the same default charset that getBytes used when writing
        // them.
        return new String(bytes);
    }

    public static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = "SYS"+System.currentTimeMillis();
        out.write(id.getBytes());
        out.close();
    }
}
