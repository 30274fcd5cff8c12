/*
 * Opens the invited friends list twice for the same inviter. The first time, before anyone has
 * used the code, the empty layout must show. The second time, after a friend has entered it, the
 * empty layout is gone and the one row shows the friend's nick and a 1.00 rebate.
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

public class InviteFriendActivityTest extends ServerTest {

	@Test
	public void listsTheFriendsWhoEnteredTheCodeOrTheEmptyView() throws Exception {
		String code = InviteCodeActivityTest.loginAs("inviter");
		InviteFriendActivity none = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		final ListView noneList = ((GPullToRefreshListView) none.findViewById(R.id.invite_friend_listview)).getRefreshableView();
		// The adapter is set once the load finishes, so the empty view's visibility is only
		// checked after this wait.
		waitFor(() -> noneList.getAdapter() != null);
		assertEquals(View.VISIBLE, none.findViewById(R.id.emptyLayout).getVisibility());

		InviteCodeActivityTest.loginAs("friend");
		InviteCodeActivityTest.enterCode(code);
		InviteCodeActivityTest.loginAs("inviter");
		// A fresh activity is built instead of reusing the first one, so the list is loaded again
		// and includes the new friend.
		InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		final ListView list = ((GPullToRefreshListView) screen.findViewById(R.id.invite_friend_listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(View.GONE, screen.findViewById(R.id.emptyLayout).getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("friend_nick", ((TextView) row.findViewById(R.id.friend_user_nick_text)).getText().toString());
		assertEquals("1.00", ((TextView) row.findViewById(R.id.rebate_value_text)).getText().toString());
	}
}
