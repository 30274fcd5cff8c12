// Stand-in for the Android support library's android.support.v7.app.AlertDialog (appcompat-v7):
// its Builder is the framework's android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

	/**
	 * create() yields android.app.AlertDialog here, not appcompat's AlertDialog.
	 */
	public static class Builder extends android.app.AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
