/*
 * Fetches a task list from the home API and shows it as a ListView whose header rows are the items
 * that TaskItem.getTasks selects with 1, and whose body rows are the items selected with 0,
 * grouped into arrays for TaskGrid3Adapter. onCreate shows a loading indicator and starts the
 * request. Both callbacks dismiss it; success hands the items to appInit, which rebuilds headers
 * and adapter from scratch. Clicks on a header or a grid cell resolve to a TaskItem and go to
 * showOffer, which counts clicks and reloads the whole list once an item passes the stored
 * threshold.
 */
package com.zenbedor.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.TaskItem;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.adapter.TaskGrid3Adapter;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseData;
import com.xm.core.glide.GlideUtils;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class TaskListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = "TaskListActivity";
	private ListView task_listview;
	TextView empty_text;
	TaskGrid3Adapter taskAdapter;

	TaobaoAccount taobaoAccount = null;

	/**
	 * Static, so every instance of this screen shares one SpHelper built on the application
	 * context.
	 */
	private static SpHelper spHelper = new SpHelper(MyApplication.getInstance());
	ArrayList<TaskItem> topList;
	/**
	 * Keeps the header views added by the last load so that the next load can remove them.
	 */
	ArrayList<View> topViews=new ArrayList<View>();
	int taskMaxClickCount;

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_list);

		task_listview = (ListView) findViewById(R.id.task_listview);
		empty_text  = (TextView) findViewById(R.id.empty_text);
		taobaoAccount=new TaobaoAccount(this);
		// Falls back to 100 when no value is stored under this key.
		taskMaxClickCount=spHelper.getValue("TaskMaxClickCount",100);
		task_listview.setOnItemClickListener(this);
		UIUtils.showLoading(this);
		loadTaskData();

	}
	private void loadTaskData(){
		getTaskList();
	}
	private void appInit(ArrayList<TaskItem> list) {
		// A null list leaves the current headers and adapter as they are.
		if(list==null)return;
		String channel= SysUtil.getChannel(MyApplication.getInstance());
		boolean isNoTaobaoFree= false;
		if(!TextUtils.isEmpty(channel)){
			isNoTaobaoFree=true;
		}
		String outercode=taobaoAccount.getOuter_code()+ MyApplication.getOldOuterCode();
		// Drops the previous headers first; without this, each reload would stack another copy of
		// the top items above the list.
		for(View old:topViews){
			task_listview.removeHeaderView(old);
		}
		topViews.clear();
		topList = TaskItem.getTasks(list, 1);
		for(int i=0;i<topList.size();i++){
			final TaskItem item=topList.get(i);
			View view = View.inflate(this, R.layout.task_list_item,
					null);
			RemoteImageView image=(RemoteImageView) view.findViewById(R.id.task_Image);
			TextView nameDesc=(TextView) view.findViewById(R.id.task_name_text);
			TextView exchangeStr=(TextView) view.findViewById(R.id.task_desc_text);
			View midLine=view.findViewById(R.id.mid_line);
			View bottomLine=view.findViewById(R.id.bottom_line);

			// A lone header shows only the bottom line; with more, every header but the last shows
			// the middle line and the last shows the bottom one, so three items give mid, mid,
			// bottom.
			if(topList.size() ==1){
				bottomLine.setVisibility(View.VISIBLE);
			}else{
				if(i<topList.size()-1){
					midLine.setVisibility(View.VISIBLE);
				}else{
					bottomLine.setVisibility(View.VISIBLE);
				}
			}
			GlideUtils.getInstance().setImage(MyApplication.getInstance(), item.getPlatLogoUrl(), image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
			nameDesc.setText(item.getTaskName());
			// Task descriptions are rendered as HTML rather than plain text.
			CharSequence spanned = Html.fromHtml(item.getTaskDesc());
			exchangeStr.setText(spanned);

			topViews.add(view);
			task_listview.addHeaderView(view);
		}

		ArrayList<TaskItem> otherList=TaskItem.getTasks(list, 0);

		// The adapter's rows are TaskItem arrays, one array per grid row.
		ArrayList<TaskItem[]> otherList2=TaskItem.ConvertToList(otherList);

		// A new adapter on each load replaces the earlier one.
		taskAdapter=new TaskGrid3Adapter(this);
		task_listview.setAdapter(taskAdapter);
		taskAdapter.setList(otherList2);
		task_listview.setEmptyView(empty_text);
		for(int i=0;i<list.size();i++){
			TaskItem item=list.get(i);
		}
	}
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The ListView puts headers first, so a position below the header count indexes topList
		// directly.
		if(topList.size()>0&&task_listview.getHeaderViewsCount()>0){//如果有顶展，点击的是头展的情况
			if(position<task_listview.getHeaderViewsCount()){

				TaskItem item=topList.get(position);
				showOffer(item);
			}
		}
		// The header wrapper reports id -1 for header rows, so id > -1 limits this branch to grid
		// rows.
		if(id<taskAdapter.getCount() && taskAdapter.getCount()>0 && id>-1){//列表点击的情况

			TaskItem items[] = (TaskItem[]) parent.getAdapter().getItem(position);
			// onToouchTag chooses which cell of the tapped row array was hit.
			TaskItem item=items[taskAdapter.onToouchTag];
			showOffer(item);

		}
	}

	private void showOffer(final TaskItem item) {
		String outerCode=taobaoAccount.getOuter_code()+ MyApplication.getOldOuterCode();
		if (item != null) {
			// The count lives on the in-memory item; with the default of 100, the 101st click
			// triggers a reload.
			item.clickCount++;

			LogUtils.i(TAG,"task click "+ item.getTaskName() +" clickCount:"+item.clickCount);
			if(item.clickCount>taskMaxClickCount){
				loadTaskData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btn_task_rule:
				// Opens the help page in the default view type and logs a rule_click analytics
				// event.
				SysUtil.toFloorActivity(this, "http://sp.tasks.example/help/taskhelp.html", ItemCache.VIEW_TYPE_DEFAULT,"规则说明");
				MobclickAgent.onEvent(this, "rule_click","任务规则");
				break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private void getTaskList() {
		RxHomeAPI.getTaskList(getPageId(), new KJJSubscriber<BaseData<ArrayList<TaskItem>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<TaskItem>> dataBaseData) {
                super.onSuccess(dataBaseData);
                UIUtils.dismissLoading();
                // When the response is not OK, the server message is shown as a toast and the
                // current list is kept.
                if (dataBaseData.isOK()) {
                	appInit(dataBaseData.getBody().getItems());
                } else {
                    Toast.makeText(TaskListActivity.this, dataBaseData.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                // A failed request closes the screen after hiding the loading indicator.
                TaskListActivity.this.finish();
                ALog.printStackTrace(e);
            }
        });
	}
}
