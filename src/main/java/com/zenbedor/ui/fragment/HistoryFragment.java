/*
 * Shows the locally stored browsing history as a pull-to-refresh list, loading PAGE_SIZE records
 * per page. Pull-down resets pageIndex to 1 and pull-up reuses it. Each starts a worker thread
 * that calls loadData and posts the result through handler to bindData, which builds a fresh
 * adapter, or to appendData, which adds rows. Both then advance pageIndex and compare the adapter
 * count with mRowCount to tell the list whether more pages remain. A long click deletes one record
 * after confirmation and pulls the next unloaded record into the loaded range; a click opens the
 * item with its view date set to now.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.db.HistoryHelper;
import com.zenbedor.ui.adapter.HistoryAdapter;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;

import java.util.ArrayList;

public class HistoryFragment extends Fragment implements View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener ,PullToRefreshBase.OnRefreshListener2<ListView>{

    public static final String TAG = "HistoryFragment";
    private static final int PAGE_SIZE = 10;
    private ListView listView;
    private GPullToRefreshListView pullToRefreshListView;
    private HistoryAdapter adapter;
    private View emptyLayout;

    private TextView title = null;
    /**
     * Created with the looper of the thread that builds the fragment, so runnables posted from
     * worker threads run there rather than on the worker.
     */
    private Handler handler = new Handler();
    /**
     * Next page to request, counted from 1; after n pages are loaded it holds n + 1, which the
     * delete path uses to locate the first unloaded record.
     */
    private int pageIndex = 1;
    /**
     * Total stored records, read on each first-page load and decremented per deletion; once the
     * adapter holds this many rows, paging ends.
     */
    private int mRowCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.historylayout, container, false);
        pullToRefreshListView = (GPullToRefreshListView) mainView.findViewById(R.id.favoriteList);
        emptyLayout = mainView.findViewById(R.id.emptyLayout);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setRefreshedTimeKey(TAG);
        pullToRefreshListView.setOnRefreshListener(this);
        
        // Refresh state is entered after the listener is set, so the first page is loaded through
        // onPullDownToRefresh.
        pullToRefreshListView.setRefreshing();
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    private void bindData(ArrayList<Goods> items){
    	// Called before pageIndex advances, so the second argument is true only for a first-page
    	// load.
    	pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
		pageIndex ++ ;
		
        // A new adapter on every first-page load drops the rows of any earlier pages.
        adapter = new HistoryAdapter( getActivity(),listView);
        listView.setAdapter(adapter);
        adapter.setList(items);
        listView.setEmptyView(emptyLayout);
        // Equality with the stored total means every record is shown, e.g. 23 records give 23 rows
        // after the third page, and end(true) stops further pull-up paging.
        if(adapter.getCount() == mRowCount){
			pullToRefreshListView.end(true);
		}else{
			pullToRefreshListView.end(false);
		}
    }
    
    private void appendData(ArrayList<Goods> items){
    	pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
		pageIndex ++ ;
		
		adapter.addList(items);
		adapter.notifyDataSetChanged();
        if(adapter.getCount() == mRowCount){
			pullToRefreshListView.end(true);
		}else{
			pullToRefreshListView.end(false);
		}
    }

    public void createView(Activity activity) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position,
            long id) {
        // Any id outside 0 to count minus 1 is ignored.
        if (id < adapter.getCount() && adapter.getCount() > 0 && id > -1) { // 数据为空时，选中当前项时不会弹出对话框
            // title is a field set just before the dialog opens, so the confirm handler reads the
            // tag of the row that was long-clicked last.
            title = (TextView) view.findViewById(R.id.title);
            UIUtils.showDialog(getActivity(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) { // 点击确定
                        HistoryHelper.delete(title.getTag().toString());
                        adapter.getList().remove(
                                parent.getAdapter().getItem(position));
                        // 未加载的首条记录前移到已加载的页内，总数减一
                        adapter.getList().addAll(HistoryHelper.search(1, (pageIndex - 1) * PAGE_SIZE));
                        mRowCount--;
                        adapter.notifyDataSetChanged();
                    }
                }
            }, "删除记录", "确认要删除此商品吗", "确定", "取消");
        }

        // Returning true consumes the long click, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (id < adapter.getCount() && adapter.getCount() > 0 && id > -1) { //无数据或选中空项时不相应点击动作，不会进入下一页
            Goods goods = (Goods) parent.getAdapter().getItem(position);
            // Stamps the current time on the item before it is handed to the next screen.
            goods.setViewDate(System.currentTimeMillis());
            SysUtil.toFloorJumpActivity(getActivity(), ItemCache.VIEW_TYPE_HISTORY, goods);
        }
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before the thread starts, so loadData sees page 1 and rereads mRowCount.
		pageIndex = 1;
		new Thread(){
			@Override
			public void run() {
				final ArrayList<Goods> items = loadData(pageIndex);
				// Adapter and list changes are made only on the handler's thread, never on the
				// worker.
				handler.post(new Runnable() {
					@Override
					public void run() {
						bindData(items);
					}
				});
			};
		}.start();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Thread(){
			@Override
			public void run() {
				// Uses pageIndex as already advanced by the previous bind or append.
				final ArrayList<Goods> items = loadData(pageIndex);
				handler.post(new Runnable() {
					@Override
					public void run() {
						appendData(items);
					}
				});
			};
		}.start();
	}
	
    public ArrayList<Goods> loadData(int page) {
    	ArrayList<Goods> itemsContainer = HistoryHelper.search(PAGE_SIZE, page);//本地分页处理
    	if(page == 1){
    		// Only a first-page load rereads the total, so a pull-down picks up records added
    		// since the last load.
    		mRowCount = HistoryHelper.getCount();
    	}
    	try {
			// Fixed half-second pause on the worker thread before the page is returned.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return itemsContainer;
	}
}
