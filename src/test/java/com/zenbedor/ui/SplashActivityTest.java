/*
 * Runs the launcher activity through Robolectric alone, without the test server. On first launch
 * GAgreementDialog appears, and its two links start FloorActivity pages. Agreeing starts
 * GuidePageActivity, which stores that the guide was seen and shows five pages with five dots; its
 * one visible enter button goes to MainTabActivity. The next launch skips the dialog and the
 * guide. Refusing finishes the splash with nothing started, and the dialog comes back on the next
 * launch. launch resolves the launcher class from the package manager, so the tests follow the
 * manifest instead of naming a class.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbedor.R;
import com.zenbedor.controls.GAgreementDialog;
import com.zenbedor.db.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstStartAgreesThenGuidesToTheTabsAndTheNextStartGoesStraightThere() throws Exception {
		Activity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GAgreementDialog);
		assertTrue(dialog.isShowing());

		// the links open the agreement and privacy pages
		dialog.findViewById(R.id.user_agreement).performClick();
		// Each link click records one started intent; assertFloorPage checks its target, its url
		// suffix and its title.
		assertFloorPage(shadowOf(splash).getNextStartedActivity(), "service_agreement.html", "用户协议");
		dialog.findViewById(R.id.privacy_protocol).performClick();
		assertFloorPage(shadowOf(splash).getNextStartedActivity(), "privacy.html", "隐私协议");

		dialog.findViewById(R.id.button_ok).performClick();
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
		// After the user agrees, the splash finishes, so going back does not return to it.
		assertTrue(splash.isFinishing());

		// the guide: five pages, the dots follow the swipes, "enter" only on the last page
		Activity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
		// The default true would be returned if the key were absent; reading false shows the guide
		// already stored the flag, so it will not show again.
		assertFalse(new SpHelper(guide).getValue("need_show_guide_5.7.5", true));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.dot_container);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		for (int page = 1; page < 5; page++) {
			pager.setCurrentItem(page);
			// Idling the main looper lets the page change listener run before the dot backgrounds
			// are read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// For each page from 1 to 4, that page's dot is the selected drawable and the previous
			// dot has gone back to normal.
			assertEquals(R.drawable.dot_selected_guide, shadowOf(dots.getChildAt(page).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.dot_normal_guide, shadowOf(dots.getChildAt(page - 1).getBackground()).getCreatedFromResId());
		}
		View enter = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Child 1 of each FrameLayout page is taken as that page's enter button. Only pages
			// the ViewPager currently holds as children are scanned.
			View button = ((FrameLayout) pager.getChildAt(i)).getChildAt(1);
			if (button.getVisibility() == View.VISIBLE) {
				assertNull("only one page shows enter", enter);
				enter = button;
			}
		}
		enter.performClick();
		assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// the next start: no agreement, no guide
		Activity again = launch();
		// The one dialog counted is the agreement from the first launch; the second launch adds
		// none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(MainTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void refusingTheAgreementLeavesTheAppAndAsksAgainNextTime() throws Exception {
		Activity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		Activity again = launch();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GAgreementDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// With the dialog showing again, the splash waits for an answer instead of finishing.
		assertFalse(again.isFinishing());
	}

	/** Starts the app as the launcher does. */
	@SuppressWarnings("unchecked")
	private static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The cast is unchecked. Class.forName throws if the manifest names a class that cannot be
		// loaded.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	private static void assertFloorPage(Intent page, String url, String title) {
		assertEquals(FloorActivity.class.getName(), page.getComponent().getClassName());
		// Only the path suffix is fixed, so the host the app puts in front of it can vary.
		assertTrue(page.getStringExtra("url").endsWith("/agreement/" + url));
		assertEquals(title, page.getStringExtra("title"));
	}
}
