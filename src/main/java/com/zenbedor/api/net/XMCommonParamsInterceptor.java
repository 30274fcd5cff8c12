/*
 * Supplies the common request parameters that the base interceptor merges into requests: a fixed
 * "v" header, a "userkey"/"appkey" query pair, and form-body fields for the user code, any bound
 * Taobao account, device identifiers, the app version and the channel. The appkey is rebuilt on
 * every query-map call from the current time and the IMEI, then DES-encrypted. The isDeviceLogin
 * flag, fixed at construction, decides whether a default user code is swapped for a synchronously
 * fetched one.
 */
package com.zenbedor.api.net;

import android.os.Build;

import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.Des;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.PhoneHelper;
import com.zenbedor.utils.SysUtil;
import com.xm.core.net.CommonParamsInterceptor;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class XMCommonParamsInterceptor extends CommonParamsInterceptor {
    private boolean isDeviceLogin;
    /**
     * Created from the application instance when the interceptor is constructed, and read on each
     * form-body build.
     */
    TaobaoAccount taobaoAccount=new TaobaoAccount(MyApplication.getInstance());

    public XMCommonParamsInterceptor(boolean isDeviceLogin) {
        this.isDeviceLogin=isDeviceLogin;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> headerParamsMap = new HashMap<>();
        headerParamsMap.put("v", "1.0");
        return headerParamsMap;
    }

    @Override
    public Map<String, String> getQueryParamMap() {
        Map<String, String> paramsMap = new HashMap<>();
        // A fresh map on each call, so the appkey carries the time of this request.
        paramsMap.putAll(getQueryParamsMap());
        return paramsMap;
    }

    @Override
    public Map<String, String> getFormBodyParamMap(Map<String, String> paramsMap) {
        // Writes into the caller's map and returns that same map; on a shared key the common value
        // overwrites the caller's.
        paramsMap.putAll(getFormBodyParamsMap());
        return paramsMap;
    }

    private HashMap<String, String> getQueryParamsMap() {
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.putAll(getAppkey());
        return queryParamsMap;
    }

    private HashMap<String, String> getFormBodyParamsMap() {
        HashMap<String, String> formBodyParamsMap = new HashMap<>();

        String oldOuterCode=MyApplication.getOldOuterCode();
        // 非设备登录且还是默认值时，改用同步获取的值
        if (!isDeviceLogin && oldOuterCode.equals("OLD_OUTER_CODE")) {
            oldOuterCode = MyApplication.getSyncOldOuterCode();
        }

        formBodyParamsMap.put("sp_user_id", oldOuterCode);

        // Taobao keys are left out entirely, not sent empty, unless the account is bound.
        if (taobaoAccount !=null&&taobaoAccount.isBind()){
            formBodyParamsMap.put("taobao_outer_code", taobaoAccount.getOuter_code());
            formBodyParamsMap.put("taobao_user_nick", taobaoAccount.getTaobaoNick());
        }
        formBodyParamsMap.put("UTDID",PhoneHelper.getUTDID());
        formBodyParamsMap.put("imei", PhoneHelper.getIMEI());
        formBodyParamsMap.put("mac", PhoneHelper.getMac());
        formBodyParamsMap.put("android_id", PhoneHelper.getAndroidId());
        formBodyParamsMap.put("serial_id", PhoneHelper.getSerialId());
        formBodyParamsMap.put("MachineName", Build.MANUFACTURER + " " + Build.MODEL);
        formBodyParamsMap.put("versioncode", String.valueOf(7.24));

        String channel=SysUtil.getChannel(MyApplication.getInstance());

        // A null channel leaves the "channel" key out of the body.
        if (channel!=null) {
            formBodyParamsMap.put("channel", channel);
        }

        return formBodyParamsMap;
    }

    public static Map<String, String> getAppkey() {
        Map<String, String> map = new HashMap<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");//设置日期格式
        // The text is the millisecond timestamp, a "$", then the IMEI; it is then URL-encoded and
        // lowercased, and the ciphertext is written as uppercase hex.
        String data = df.format(new Date())+"$"+PhoneHelper.getIMEI();
        try {
            data = URLEncoder.encode(data, "utf-8").toLowerCase();
            String appkey = Des.toHexString(Des.encrypt(data, "YOUR_KEY")).toUpperCase();
            map.put("userkey", "YOUR_USER_KEY");
            map.put("appkey", appkey);
            LogUtils.println("加密数据:" + data);
        } catch (Exception e) {
            // If encoding or encryption throws, neither key has been put yet, so an empty map is
            // returned and the request goes without them.
            LogUtils.printStackTrace(e);
        }
        return map;
    }

}
