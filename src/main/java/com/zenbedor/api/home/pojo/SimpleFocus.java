/*
 * Describes one home-screen focus item with its parent id, display data, action type, view type
 * and login flag. getBanner picks out the items that belong to one parent id.
 */
package com.zenbedor.api.home.pojo;

import java.util.ArrayList;

public class SimpleFocus {
    /**
     * HOME_BANNER and HOME_TOOLS are 0 and 2; no constant for 1 is defined here.
     */
    public static final int HOME_BANNER=0;
    public static final int HOME_TOOLS=2;
    private int Id;
    private int Pid;
    private String Name;
    private String WebUrl;
    private String PicUrl;
    /**
     * The TYPE_ codes skip 2 and 11, so they do not form a contiguous range that could be iterated
     * or used as array indexes.
     */
    public static final int TYPE_WEBPAGE_VALID_LOGIN=0;/*带验证*/
    public static final int TYPE_WEBPAGE=1;/*网页,不带验证,BannerId-->WebUrl*/
    public static final int TYPE_HOME_CHANNEL_HOT=3;/*点击网页,BannerId-->HomeChannel*/
    public static final int TYPE_TASK=4;/*点击网页*/
    public static final int TYPE_9_KUAI_9=5;/*点击网页*/
    public static final int TYPE_MALL=6;/*点击网页,导购二级，精选和商城*/
    public static final int TYPE_MALL_MORE=7;/*点击网页,导购二级，更多特惠*/
    public static final int TYPE_QUICK_RED_PACKET=8;/*快速红包*/
    public static final int TYPE_CHAOFAN=9;/*超级吃货*/
    public static final int TYPE_SIGN=10;/*签到*/
    public static final int TYPE_WEBPAGE_2=12;/*网页,不带验证,BannerId-->WebUrl*/
    public static final int TYPE_DUIBA_MALL_LOGIN=13;/*兑吧带登录*/
    public static final int TYPE_WEBPAGE_JUMP_TAOBAO=14;/*打开网页,然后根据网页中的跳转,跳转到淘宝里面(有订单)*/

    private int ActionType;
    private int ViewType;
    private int ChannelHotIndex;
    private boolean IsRequireLogin;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public int getActionType() {
        return ActionType;
    }

    public void setActionType(int actionType) {
        ActionType = actionType;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public int getChannelHotIndex() {
        return ChannelHotIndex;
    }

    public void setChannelHotIndex(int channelHotIndex) {
        ChannelHotIndex = channelHotIndex;
    }

    /**
     * Under JavaBeans naming this getter exposes the property as isRequireLogin, not
     * IsRequireLogin, so field-based and accessor-based mapping see different names.
     */
    public boolean isIsRequireLogin() {
        return IsRequireLogin;
    }

    public void setIsRequireLogin(boolean isRequireLogin) {
        IsRequireLogin = isRequireLogin;
    }

    /**
     * Returns a new list holding, in the original order, the same objects whose Pid equals pid,
     * and leaves the input list unchanged. A null list yields an empty list, but a null element
     * inside it throws NullPointerException at getPid().
     */
    public static ArrayList<SimpleFocus> getBanner(ArrayList<SimpleFocus> list,int pid){
        ArrayList<SimpleFocus> temp=new ArrayList<SimpleFocus>();
        if(list!=null){
            for (SimpleFocus s:list){
                if(s.getPid()==pid){
                    temp.add(s);
                }
            }
        }
        return temp;
    }


}
