/*
 * Turns a tap on a home-page SimpleFocus item into its action. onClick logs an analytics event,
 * then sends an unbound user to TaobaoLoginManager login when the item requires login. Otherwise
 * it switches on the item's action type. Web-style types go through openWebPage, openWebPage2 or
 * jumToTaobao, which all return quietly when the item has no web URL; other types start a fixed
 * activity or switch the HomeActivity pager. For TYPE_MALL the web URL field holds JSON, which
 * parseMallJson turns into a MallItem whose click URL gets the account's outer code before
 * opening.
 */
package com.zenbedor.controls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.SimpleFocus;
import com.zenbedor.api.mine.pojo.MallItem;
import com.zenbedor.apiold.ProtocolParser;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.ui.ChaofanActivity;
import com.zenbedor.ui.HomeActivity;
import com.zenbedor.ui.MallActivity;
import com.zenbedor.ui.NineActivity;
import com.zenbedor.ui.QuickRedPacketActivity;
import com.zenbedor.ui.SignActivity;
import com.zenbedor.ui.TaskListActivity;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

//首页广告的点击事件
public class AdOnClickListener implements View.OnClickListener{
	private SimpleFocus focusItem;
	private Activity context;
	TaobaoAccount taobaoAccount=null;
	/**
	 * Fragment in a mall click URL that openWebPage swaps for the account's outer code, e.g.
	 * "...&e=0&t=..." becomes "...&e=ABC&t=..." for outer code ABC.
	 */
	public static final String MALL_FEED_BACK_TAG="&e=0&t";
	public AdOnClickListener(SimpleFocus focusItem,Activity activity){
		this.focusItem=focusItem;
		this.context=activity;
		// The account object is created once per listener, at construction, and both the login
		// check and the mall URL rewrite use it.
		taobaoAccount=new TaobaoAccount(activity);
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(context, "click_tools", focusItem.getName());
		// The login gate applies only when the item demands login and the account is not bound; in
		// that case no action type is handled on this tap.
		if(!taobaoAccount.isBind()&&focusItem.isIsRequireLogin()){
			TaobaoLoginManager.getInstance().login();
		}else{
			// One Intent is built up front, but only the cases that start a fixed activity class
			// use it.
			Intent intent=new Intent();
			switch (focusItem.getActionType()) {
			case SimpleFocus.TYPE_WEBPAGE_VALID_LOGIN:
				openWebPage(focusItem);
				break;
			case SimpleFocus.TYPE_WEBPAGE:
				openWebPage(focusItem);
				break;
			case SimpleFocus.TYPE_HOME_CHANNEL_HOT:
				// The tab switches only when the host is HomeActivity; from any other activity
				// this type does nothing.
				if (context != null && context instanceof HomeActivity) {
					((HomeActivity)context).pager.setCurrentItem(focusItem.getChannelHotIndex());
				}
				break;
			case SimpleFocus.TYPE_TASK://任务
				intent.setClass(context, TaskListActivity.class);
				context.startActivity(intent);
				break;
			case SimpleFocus.TYPE_9_KUAI_9:
				intent.setClass(context, NineActivity.class);
				context.startActivity(intent);
				break;
			// TYPE_MALL shares openWebPage, but there the web URL is parsed as mall JSON rather
			// than opened directly.
			case SimpleFocus.TYPE_MALL:
				openWebPage(focusItem);
				break;
			case SimpleFocus.TYPE_MALL_MORE:
				intent.setClass(context, MallActivity.class);
				context.startActivity(intent);
				break;
			case SimpleFocus.TYPE_QUICK_RED_PACKET:
				intent.setClass(context, QuickRedPacketActivity.class);
				context.startActivity(intent);
				break;
			case SimpleFocus.TYPE_CHAOFAN:
				intent.setClass(context, ChaofanActivity.class);
				context.startActivity(intent);
				break;
			case SimpleFocus.TYPE_SIGN:
				intent.setClass(context, SignActivity.class);
				context.startActivity(intent);
				break;
			case SimpleFocus.TYPE_WEBPAGE_2:
				openWebPage2(focusItem);
				break;
			case SimpleFocus.TYPE_DUIBA_MALL_LOGIN:
				// The URL from SysUtil.getDuibaLoginUrl overwrites the item's own web URL before
				// opening, so the SimpleFocus instance keeps this URL after the click.
				String url = SysUtil.getDuibaLoginUrl(0);
				focusItem.setWebUrl(url);
				openWebPage2(focusItem);
				break;
			case SimpleFocus.TYPE_WEBPAGE_JUMP_TAOBAO:
                jumToTaobao(focusItem);
                break;

			}
		}
	}
	//通过WebView打开h5
	private void openWebPage2(SimpleFocus focusItem) {
		if (focusItem != null) {
			String url = focusItem.getWebUrl();
			// A null URL ends the call silently, with no navigation and no analytics event.
			if (url == null)
				return;
			{
			// The item's view type and name are passed along to the WebView activity unchanged.
			SysUtil.toWebViewActivity(context, url, focusItem.getViewType(), focusItem.getName());
			MobclickAgent.onEvent(context, "click_homead", focusItem.getName());
			}
		}
		
	}
	//h5
	private void openWebPage(SimpleFocus focusItem) {
		if (focusItem != null) {
			String url = focusItem.getWebUrl();
			if (url == null)
				return;
			// The mall branch records no "click_homead" event; only the other branch records it.
			if(focusItem.getActionType() == SimpleFocus.TYPE_MALL) {
				// For mall items getWebUrl holds a JSON object, not a URL; a parse failure yields
				// null and the tap does nothing.
				MallItem mallItem = parseMallJson(focusItem.getWebUrl());
				if (mallItem == null)
					return;
				// String.replace swaps every occurrence of the tag; a click URL without the tag
				// passes through unchanged.
				mallItem.setClick_url(mallItem.getClick_url().replace(MALL_FEED_BACK_TAG, "&e="+taobaoAccount.getOuter_code()+"&t"));
				// UIUtils.getMallUrl builds the final URL from the whole MallItem, which then
				// opens with the fixed mall view type instead of the item's own.
				url = UIUtils.getMallUrl(mallItem);
				SysUtil.toFloorActivity(context, url,ItemCache.VIEW_TYPE_MALL, focusItem.getName());
			} else {
				SysUtil.toFloorActivity(context, url, focusItem.getViewType(), focusItem.getName());
				MobclickAgent.onEvent(context, "click_homead", focusItem.getName());
			}
		}
	}
	//跳转淘宝
	private void jumToTaobao(SimpleFocus focusItem) {
		if (focusItem != null) {
			String url = focusItem.getWebUrl();
			if (url == null)
				return;
			{
				// Unlike the other openers, the view type comes before the URL here and the item
				// name is not passed on.
				SysUtil.toFloorJumpActivity2(context, focusItem.getViewType(), url);
				MobclickAgent.onEvent(context, "click_homead", focusItem.getName());
			}
		}
	}
	// 解析商城信息
		private MallItem parseMallJson(String json) {
			// Returns null only when the string is not valid JSON or a ProtocolParser helper
			// throws JSONException; what a missing key yields is up to those helpers.
			MallItem item = null;
			try {
				item = new MallItem();
				JSONObject jsonObject = new JSONObject(json);
				item.setId(ProtocolParser.getJsonInt(jsonObject, "id"));
				item.setMall_name(ProtocolParser.getJsonStr(jsonObject, "mall_name"));
				item.setType_id(ProtocolParser.getJsonStr(jsonObject, "type_id"));
				item.setType_name(ProtocolParser.getJsonStr(jsonObject, "type_name"));
				item.setCommision_rate(ProtocolParser.getJsonStr(jsonObject, "commision_rate"));
				item.setConfirm_day(ProtocolParser.getJsonInt(jsonObject, "confirm_day"));
				item.setLogo_url(ProtocolParser.getJsonStr(jsonObject, "logo_url"));
				item.setClick_url(ProtocolParser.getJsonStr(jsonObject, "click_url"));
			} catch (JSONException e) {
				e.printStackTrace();
				item = null;
			}
			return item;
		}
}
