/*
 * Describes one task entry with its name, description, platform key and logo, app id, key and
 * secret, and a grid-or-list view type. getTasks keeps the entries of one view type and
 * ConvertToList chunks a list into rows of three. A grid can therefore be filled by filtering
 * first and then chunking the result.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskItem implements Serializable{
    public static final int TYPE_GRID = 0;
    public static final int TYPE_LIST = 1;
    /**
     * These strings are static but not final, so an assignment anywhere in the program changes
     * them for every user of the class.
     */
    public static String BAIDU = "baidu";
    public static String WANPS = "wanps";
    public static String DIANJOY = "dianjoy";
    public static String CHINAMOB = "chinazmob";
    public static String DATOUNIAO = "datouniao";
    public static String DIANMONEY = "dianmoney";
    public static String DIANRU = "dianru";
    public static String DOMOB = "domob";
    public static String BEIDUO = "beiduoad";
    public static String GUOMOB = "guomob";
    public static String KEYDOT = "keydot";
    public static String MIIDI = "miidi";
    public static String MOBILE7 = "mobile7";
    public static String WINADS = "winads";
    public static String YEEGUO = "yeeguo";
    public static String YOUMI = "youmi";
    public static String YIJIFEN = "yijifen";
    /**
     * This field is public and non-transient, so it is written out with the rest of the object
     * whenever a TaskItem is serialized.
     */
    public int clickCount;//点击次数统计

    public String getPlatformKey() {
        return PlatformKey;
    }

    public void setPlatformKey(String platformKey) {
        PlatformKey = platformKey;
    }

    public String getPlatLogoUrl() {
        return PlatLogoUrl;
    }

    public void setPlatLogoUrl(String platLogoUrl) {
        PlatLogoUrl = platLogoUrl;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getTaskDesc() {
        return TaskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        TaskDesc = taskDesc;
    }

    private String TaskName;
    private String TaskDesc;
    private String PlatformKey;
    private String PlatLogoUrl;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }

    private String AppId;
    private String AppKey;
    private String AppSecret;

    /*GridView / ListView*/
    private int ViewType;

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }
    /**
     * Filters by reading the ViewType field directly. A null list gives an empty list, matching
     * entries keep their order, and the returned list shares the same TaskItem objects.
     */
    public static ArrayList<TaskItem> getTasks(ArrayList<TaskItem> list, int viewType) {
        ArrayList<TaskItem> temp = new ArrayList<TaskItem>();
        if (list != null) {
            for (TaskItem item : list) {
                if (item.ViewType == viewType) {
                    temp.add(item);
                }
            }
        }
        return temp;
    }
    /**
     * Groups in rows of three: 4 tasks become 2 rows, the second being [d, null, null]. An empty
     * list gives no rows, and a null list throws NullPointerException at list.size().
     */
    public static ArrayList<TaskItem[]> ConvertToList(ArrayList<TaskItem> list){
        ArrayList<TaskItem[]> temp=new ArrayList<TaskItem[]>();
        TaskItem[] a=new TaskItem[3];
        int n=0;
        for(int i=0;i<list.size();i++){
            a[n]=list.get(i);
            n++;
            if(n==3){
                temp.add(a);
                // Starting a fresh array keeps the row already added from being overwritten.
                a=new TaskItem[3];
                n=0;
            }
        }
        if(n>0){
            temp.add(a);
        }
        return temp;
    }
}
