/*
 * Carries one clickable tool entry (type id, view type, name, click URL and picture URL) and
 * regroups a flat list of entries into rows of three for display.
 */
package com.zenbedor.api.home.pojo;

import java.util.ArrayList;

public class SignTool {
    //0网页,1任务墙(对列表而言),2邀请(对列表而言),3微信红包(对列表而言),4鼓励(对列表而言),5带登录的url(对列表而言)
    public static final int TOOL_WEB_URL=0;
    public static final int TOOL_TASK=1;
    public static final int TOOL_INVITE=2;
    public static final int TOOL_QUICK_RED_PACKET =3;
    public static final int TOOL_ENCOURRAGE =4;
    public static final int TOOL_WEB_URL2 =5;
    /**
     * Codes 6 and 7 continue the numbering beyond the range that the comment above describes.
     */
    public static final int TOOL_DUIBA_LOGIN =6;
    public static final int TOOL_SIGN =7;
    private int TypeId;
    private int ViewType;
    /**
     * Chunks the list, in order, into arrays of three. With 7 entries the result is 3 rows, and
     * the last row is [g, null, null]. An empty list gives an empty result, and a null list throws
     * NullPointerException at list.size().
     */
    public static ArrayList<SignTool[]> ConvertToList(ArrayList<SignTool> list){
        ArrayList<SignTool[]> temp=new ArrayList<SignTool[]>();
        SignTool[] a=new SignTool[3];
        int n=0;
        for(int i=0;i<list.size();i++){
            a[n]=list.get(i);
            n++;
            if(n==3){
                temp.add(a);
                // A fresh array is needed here; otherwise the next entries would overwrite the row
                // just added.
                a=new SignTool[3];
                n=0;
            }
        }
        // Keeps the trailing partial row, whose unused slots stay null.
        if(n>0){
            temp.add(a);
        }
        return temp;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    private String Name;
    private String ClickUrl;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getClickUrl() {
        return ClickUrl;
    }

    public void setClickUrl(String clickUrl) {
        ClickUrl = clickUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    private String PicUrl;
}
