package com.zenbedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.ui.HomeActivity;
import com.zenbedor.ui.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the host's part, as Android would do it, here under Robolectric with the server stand-in.
 * Launches the manifest's launcher activity with the MAIN/LAUNCHER intent, follows the activities it
 * starts to MainTabActivity as a person taps through, and prints what each screen shows.
 * Run with: mvn -B -q test -Dtest=AppHost
 */
public class AppHost extends ServerTest {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = launch(intent);
		// A dialog open right after launch is closed through its OK button before the flow goes
		// on.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			show("dialog", dialog.getWindow().getDecorView());
			dialog.findViewById(R.id.button_ok).performClick();
		}
		// Follows each activity the current screen starts, one hop at a time, until the tab host
		// is reached.
		while (!(screen instanceof MainTabActivity)) {
			ViewPager guide = (ViewPager) screen.findViewById(R.id.viewpager);
			if (guide != null) { // the guide: swipe to its last page and tap enter
				// Passing false skips the smooth scroll, so the last page becomes current at once.
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				// A condition that is already true just runs the main looper once.
				waitFor(() -> true);
				show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
				tapVisibleButton(guide);
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			// A screen that starts nothing ends the run here without a failure.
			if (next == null) {
				return;
			}
			screen = launch(next);
		}
		// Robolectric can't host the tab activities inside the TabActivity: start the home tab by its own intent
		Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent(screen, HomeActivity.class)).setup().get();
		// The yuan sign shows up only once priced goods are listed.
		waitFor(() -> texts(home.getWindow().getDecorView(), new StringBuilder()).indexOf("¥") >= 0); // goods listed
		show("HomeActivity (tab home)", home.getWindow().getDecorView());
	}

	private Activity launch(Intent intent) throws Exception {
		// The intent must name its component, because the class is loaded from that name.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		waitFor(() -> true);
		show(c.getSimpleName(), a.getWindow().getDecorView());
		return a;
	}

	/**
	 * Clicks every shown Button under the view, not only the first one.
	 */
	private static void tapVisibleButton(View v) {
		if (v instanceof android.widget.Button && v.isShown()) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tapVisibleButton(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static void show(String title, View root) {
		System.out.println("== " + title + "\n" + texts(root, new StringBuilder()));
	}

	private static StringBuilder texts(View v, StringBuilder out) {
		// A view that isn't shown is left out together with all its children.
		if (!v.isShown()) {
			return out;
		}
		// Buttons are TextViews, so their labels are printed too; empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
