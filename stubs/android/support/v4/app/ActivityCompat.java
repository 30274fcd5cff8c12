// Stand-in for the Android support library's android.support.v4.app.ActivityCompat (support-v4):
// the runtime-permission helpers, on the framework's Activity methods (API 23+).
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

	public static int checkSelfPermission(Activity activity, String permission) {
		return activity.checkSelfPermission(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
