/*
 * Holds one favourited product from the favourites list response. It also converts between a flat
 * list and a list of two-slot rows, and back again. The two static converters are inverses for any
 * list without null elements.
 */
package com.zenbedor.api.like.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:收藏的商品
 */

public class LikeItem implements Serializable {
    private int Id;//主ID
    private int SpUserId;//会员ID
    private String TaobaoOuterCode;
    private long ItemId;//商品ID
    private String Title;//商品标题
    private String PicUrl;//图片地址
    private String ItemUrl;//网页版地址
    private String OriginalPrice;//原来的价格
    private String NewPrice;//现在的价格
    private String AddTime;//加入收藏的时间
    private int TicketCost;//提交拿券所用掉的积分
    private String YhqUrl;//优惠券地址
    private boolean IsTicket;//已拿券

    /**
     * 把一维数组转换为二维数组
     *
     * @return ArrayList<LikeItem[]>
     */
    public static ArrayList<LikeItem[]> ConvertToList(ArrayList<LikeItem> list) {
        // Packs items in order into 2-slot arrays. For example, 5 items give [a,b], [c,d],
        // [e,null], so an odd count leaves the last row's second slot null. An empty list gives an
        // empty result, and a null list throws.
        ArrayList<LikeItem[]> vs = new ArrayList<LikeItem[]>();

        // v1 is the row being filled and i is its next free slot. A fresh array is needed after
        // each full row because vs now holds the finished one.
        LikeItem[] v1 = new LikeItem[2];
        int i = 0;
        for (int j = 0; j < list.size(); j++) {
            v1[i++] = list.get(j);
            if (i == 2) {
                vs.add(v1);
                v1 = new LikeItem[2];
                i = 0;
            }
        }

        // Keeps the trailing half-filled row; without this, the last item of an odd-length list
        // would be lost.
        if (i > 0)
            vs.add(v1);

        return vs;
    }

    /**
     * 二维数组转换为一维数组
     *
     * @return ArrayList<LikeItem>
     */
    public static ArrayList<LikeItem> revertToList(ArrayList<LikeItem[]> list) {
        // Flattens rows back in order and skips null slots, so [a,b], [e,null] gives [a,b,e],
        // undoing ConvertToList. Rows of any length are accepted, but a null row throws.
        ArrayList<LikeItem> ls = new ArrayList<LikeItem>();
        for (int i = 0; i < list.size(); i++) {
            LikeItem[] vs = list.get(i);
            for (int j = 0; j < vs.length; j++) {
                if (vs[j] != null) {
                    ls.add(vs[j]);
                }
            }
        }

        return ls;
    }

    /**
     * The getter name repeats "Is" because the field itself is named IsTicket.
     */
    public boolean isIsTicket() {
        return IsTicket;
    }

    public void setIsTicket(boolean isTicket) {
        IsTicket = isTicket;
    }

    public String getYhqUrl() {
        return YhqUrl;
    }

    public void setYhqUrl(String yhqUrl) {
        YhqUrl = yhqUrl;
    }

    public int getTicketCost() {
        return TicketCost;
    }

    public void setTicketCost(int ticketCost) {
        TicketCost = ticketCost;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getSpUserId() {
        return SpUserId;
    }

    public void setSpUserId(int spUserId) {
        SpUserId = spUserId;
    }

    public String getTaobaoOuterCode() {
        return TaobaoOuterCode;
    }

    public void setTaobaoOuterCode(String taobaoOuterCode) {
        TaobaoOuterCode = taobaoOuterCode;
    }

    public long getItemId() {
        return ItemId;
    }

    public void setItemId(long itemId) {
        ItemId = itemId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getItemUrl() {
        return ItemUrl;
    }

    public void setItemUrl(String itemUrl) {
        ItemUrl = itemUrl;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public String getNewPrice() {
        return NewPrice;
    }

    public void setNewPrice(String newPrice) {
        NewPrice = newPrice;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
