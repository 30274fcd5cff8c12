package com.zenbedor.download;

public interface DownloadProgressListener {
    void onDownloadSize(int currentDownloadedSize, int totalSize);

}
