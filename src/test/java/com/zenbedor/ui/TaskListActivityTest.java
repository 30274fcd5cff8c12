/*
 * Checks TaskListActivity against the test server. One header view shows the top task, and the
 * other tasks fill TaskGridItem rows of three cells. Each tap raises that task's clickCount. Once
 * a grid task's count goes past TaskMaxClickCount, the list reloads with fresh adapter data and
 * counts reset to zero. The rules button opens a FloorActivity help page.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.api.home.pojo.TaskItem;
import com.zenbedor.controls.TaskGridItem;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TaskListActivityTest extends ServerTest {

	@Test
	public void listsTheTasksInThreeColumnsCountsClicksAndOpensTheRules() throws Exception {
		// Setting the limit to 2 makes the third tap on one task the first tap past it.
		new SpHelper(MyApplication.getInstance()).setValue("TaskMaxClickCount", 2); // as MainTabActivity keeps the config
		TaskListActivity screen = Robolectric.buildActivity(TaskListActivity.class).setup().get();
		final ListView list = screen.findViewById(R.id.task_listview);
		waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		assertEquals(1, list.getHeaderViewsCount());
		View top = adapter.getView(0, null, list);
		assertEquals("有米积分墙", ((TextView) top.findViewById(R.id.task_name_text)).getText().toString());
		assertEquals("下载体验应用，最高赚500集分宝", ((TextView) top.findViewById(R.id.task_desc_text)).getText().toString());
		// Four tasks in rows of three need two rows, ceil(4 / 3) = 2, plus the header: 1 + 2 = 3.
		assertEquals(3, adapter.getCount()); // the top task, then 4 tasks in rows of 3
		TaskGridItem first = adapter.getView(1, null, list).findViewById(R.id.task_item);
		assertEquals("多盟任务", first.view1.task_tille_text.getText().toString());
		assertEquals("米迪任务", first.view3.task_tille_text.getText().toString());
		TaskGridItem second = adapter.getView(2, null, list).findViewById(R.id.task_item);
		assertEquals("贝多任务", second.view1.task_tille_text.getText().toString());
		// The second row holds only one task, so its second cell is INVISIBLE and keeps its space
		// in the layout.
		assertEquals(View.INVISIBLE, second.view2.rootView.getVisibility());

		// taps on 点乐任务 (row 1, column 2) count up; one past TaskMaxClickCount reloads the tasks
		TaskItem dianjoy = ((TaskItem[]) adapter.getItem(1))[1];
		for (int click = 1; click <= 2; click++) {
			tap(list, first.view2.rootView, 1);
			assertEquals(click, dianjoy.clickCount);
		}
		// Two taps equal the limit without passing it, so no reload has happened yet.
		assertSame(adapter, list.getAdapter());
		// A header tap is counted in topList and leaves the grid task's count unchanged.
		list.performItemClick(top, 0, adapter.getItemId(0)); // the top task counts its own taps
		assertEquals(1, screen.topList.get(0).clickCount);
		assertEquals(2, dianjoy.clickCount);
		tap(list, first.view2.rootView, 1);
		// The third tap, count 3 > 2, swaps in a new adapter, so the wait compares adapter
		// identity.
		waitFor(() -> list.getAdapter() != adapter);
		// Position getHeaderViewsCount() is the first grid row of the new adapter, and its second
		// task starts again at zero.
		assertEquals(0, ((TaskItem[]) list.getAdapter().getItem(list.getHeaderViewsCount()))[1].clickCount);
		assertEquals(1, list.getHeaderViewsCount()); // the reload shows the top task once, and it taps
		list.performItemClick(top, 0, list.getAdapter().getItemId(0));
		assertEquals(1, screen.topList.get(0).clickCount);

		screen.findViewById(R.id.btn_task_rule).performClick();
		Intent rules = shadowOf(screen).getNextStartedActivity();
		assertEquals(FloorActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals("http://sp.tasks.example/help/taskhelp.html", rules.getStringExtra("url"));
	}

	/** A finger on a cell of a grid row, then the list's item click. */
	private static void tap(ListView list, View cell, int position) {
		// The down event reaches the cell before the list item click, the same order a real tap
		// has. The event is placed at (0, 0) with no meta state.
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
		cell.dispatchTouchEvent(down);
		list.performItemClick(cell, position, list.getAdapter().getItemId(position));
	}
}
