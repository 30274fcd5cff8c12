/*
 * Checks the liked-items tab of FavoriteActivity. Logged out, it shows noBindView and hides the
 * list. Logged in, opening two items through HistoryFragmentTest.open leaves two likes on the test
 * server. A pull then loads them as one row of two LikeItem cells, newest first. A tap opens
 * FloorJumpActivity with viewtype 3, and a confirmed long press deletes a like on the server and
 * from the row. The second test makes the list endpoint refuse and uses the pull helpers from
 * HomeChannelsTest.
 */
package com.zenbedor.ui.fragment;

import static com.zenbedor.ui.HomeChannelsTest.pull;
import static com.zenbedor.ui.HomeChannelsTest.pullRefused;
import static com.zenbedor.ui.HomeChannelsTest.refusal;
import static com.zenbedor.ui.fragment.HistoryFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.api.like.pojo.LikeItem;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.ui.FavoriteActivity;
import com.zenbedor.ui.FloorJumpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyLikeFragmentTest extends ServerTest {

	@Test
	public void likedItemsAreListedFromTheServerAndALongPressDeletesOne() throws Exception {
		FavoriteActivity loggedOut = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		loggedOut.findViewById(R.id.likeTxt).performClick();
		assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.noBindView).getVisibility());
		assertEquals(View.GONE, loggedOut.findViewById(R.id.mylikeList).getVisibility());

		login();
		FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		favorite.findViewById(R.id.likeTxt).performClick();
		assertEquals(View.GONE, favorite.findViewById(R.id.noBindView).getVisibility());
		ListView list = (ListView) favorite.findViewById(R.id.mylikeList).findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// Each open waits until its record has the server's price, and by then the server also
		// holds the like, as the size check confirms.
		open("560000000006", "三只松鼠坚果大礼包每日坚果");
		open("560000000011", "蓝牙耳机真无线降噪运动");
		assertEquals(2, server().likes.size());
		pull(favorite.findViewById(R.id.mylikeList)); // the empty list pulls to refresh
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The row is an array of two cells; the item opened last is in cell 0.
		LikeItem[] row = (LikeItem[]) list.getAdapter().getItem(0);
		assertEquals(560000000011L, row[0].getItemId());
		assertEquals(560000000006L, row[1].getItemId());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent page = shadowOf(favorite).getNextStartedActivity();
		assertEquals(FloorJumpActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(3, page.getIntExtra("viewtype", 0));
		assertEquals("560000000011", ((Goods) page.getSerializableExtra("goods")).getItemId());

		// The long press deletes the first cell's item, 560000000011. The server keeps
		// 560000000006, which moves to cell 0 and leaves cell 1 null.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		waitFor(() -> server().likes.size() == 1);
		assertEquals("560000000006", server().likes.get(0).get("ItemId").getAsString());
		assertEquals(560000000006L, ((LikeItem[]) list.getAdapter().getItem(0))[0].getItemId());
		assertNull(((LikeItem[]) list.getAdapter().getItem(0))[1]);
		// The success toast can come after the list update, so it is awaited separately.
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPullTheServerRefusesShowsWhyAndEnds() throws Exception {
		login();
		FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		favorite.findViewById(R.id.likeTxt).performClick();
		ListView list = (ListView) favorite.findViewById(R.id.mylikeList).findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// The refusal replaces the server's answer for the list endpoint before the pull, so only
		// the pull gets it.
		server().answers.put("/sp/MyLikeList.ashx", refusal());
		pullRefused((GPullToRefreshListView) favorite.findViewById(R.id.mylikeList));
	}
}
