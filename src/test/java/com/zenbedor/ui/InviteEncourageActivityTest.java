/*
 * Sets up one completed invitation, in which the friend enters the inviter's code. It then signs
 * back in as the inviter and checks that the reward list holds one row naming the friend's nick,
 * with 1.00 credited.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.controls.GPullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InviteEncourageActivityTest extends ServerTest {

	@Test
	public void listsTheRewardsForInvitedFriends() throws Exception {
		String code = InviteCodeActivityTest.loginAs("inviter");
		InviteCodeActivityTest.loginAs("friend");
		InviteCodeActivityTest.enterCode(code);
		// The previous loginAs left the friend signed in; signing in as the inviter again makes
		// the screen load the inviter's rewards.
		InviteCodeActivityTest.loginAs("inviter");

		InviteEncourageActivity screen = Robolectric.buildActivity(InviteEncourageActivity.class).setup().get();
		final ListView list = ((GPullToRefreshListView) screen.findViewById(R.id.invite_encourage_listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("邀请好友friend_nick", ((TextView) row.findViewById(R.id.txt_reson)).getText().toString());
		assertEquals("1.00", ((TextView) row.findViewById(R.id.txt_score)).getText().toString());
		assertEquals("已到账", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());
	}
}
