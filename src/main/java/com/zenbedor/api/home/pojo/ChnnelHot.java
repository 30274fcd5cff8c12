/*
 * Holds one channel product record as a serializable bean and groups lists of such records into
 * two-element rows. Fields are set and read through plain accessors with no validation, so nulls
 * and any text pass through unchanged. Prices, times, dates and category identifiers are kept as
 * strings, while ticket_cost is an int and the flags are booleans that default to false.
 * ConvertToList pairs items in input order and leaves the second slot null when the count is odd.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class ChnnelHot implements Serializable {

    
    private int Id;
    private long ItemId;
    private String Title;
    private String TitleShort;
    private String PicUrl;
    private String ItemUrl;
    private String OriginalPrice;
    private String NewPrice;
    private String UpdateTime;
    /**
     * Unlike its neighbours, this field starts in lowercase, yet its accessors still give the bean
     * property rootCatId, just as getCategoryId gives categoryId.
     */
    private String rootCatId;
    private String CategoryId;
    private int ChannelId;
    private String RecommendDate;
    /**
     * The boolean getters add an is prefix to names that already begin with Is or is, so bean
     * introspection reports properties such as isEditorRecommend, isNew, is_ticket and
     * superIsExpire.
     */
    private boolean IsEditorRecommend;
    private int OrderIndex;
    private boolean IsSuper;
    private boolean SuperIsExpire;
    private boolean IsNew;
    private boolean is_ticket;
    private boolean is_discount;
    private String yhq_url;
    private int ticket_cost;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public long getItemId() {
        return ItemId;
    }

    public void setItemId(long ItemId) {
        this.ItemId = ItemId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitleShort() {
        return TitleShort;
    }

    public void setTitleShort(String TitleShort) {
        this.TitleShort = TitleShort;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getItemUrl() {
        return ItemUrl;
    }

    public void setItemUrl(String ItemUrl) {
        this.ItemUrl = ItemUrl;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public String getNewPrice() {
        return NewPrice;
    }

    public void setNewPrice(String NewPrice) {
        this.NewPrice = NewPrice;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getRootCatId() {
        return rootCatId;
    }

    public void setRootCatId(String rootCatId) {
        this.rootCatId = rootCatId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int ChannelId) {
        this.ChannelId = ChannelId;
    }

    public String getRecommendDate() {
        return RecommendDate;
    }

    public void setRecommendDate(String RecommendDate) {
        this.RecommendDate = RecommendDate;
    }

    public boolean isIsEditorRecommend() {
        return IsEditorRecommend;
    }

    public void setIsEditorRecommend(boolean IsEditorRecommend) {
        this.IsEditorRecommend = IsEditorRecommend;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(int OrderIndex) {
        this.OrderIndex = OrderIndex;
    }

    public boolean isIsSuper() {
        return IsSuper;
    }

    public void setIsSuper(boolean IsSuper) {
        this.IsSuper = IsSuper;
    }

    public boolean isSuperIsExpire() {
        return SuperIsExpire;
    }

    public void setSuperIsExpire(boolean SuperIsExpire) {
        this.SuperIsExpire = SuperIsExpire;
    }

    public boolean isIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean IsNew) {
        this.IsNew = IsNew;
    }

    public boolean isIs_ticket() {
        return is_ticket;
    }

    public void setIs_ticket(boolean is_ticket) {
        this.is_ticket = is_ticket;
    }

    public boolean isIs_discount() {
        return is_discount;
    }

    public void setIs_discount(boolean is_discount) {
        this.is_discount = is_discount;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public int getTicket_cost() {
        return ticket_cost;
    }

    public void setTicket_cost(int ticket_cost) {
        this.ticket_cost = ticket_cost;
    }
    /**
     * With three items x, y and z, j counts the filled slots. Once x and y fill the array, j
     * reaches 2, [x,y] is added and a fresh array is started. Item z then leaves j at 1, so the
     * result is [x,y],[z,null].
     */
    public static ArrayList<ChnnelHot[]> ConvertToList(ArrayList<ChnnelHot> items){
        // There is no null check here, so a null list throws NullPointerException at items.size(),
        // while an empty list returns an empty result.
        ArrayList<ChnnelHot[] > rsItems =  new ArrayList<>();
        ChnnelHot[] tmpArray = new ChnnelHot[2 ];
        int j=0;
        for(int i=0;i<items.size();i ++){
            tmpArray[j] = items.get(i);
            j++;
            if(j==2){
                rsItems.add(tmpArray);
                // A fresh array is required because the list holds the added array by reference,
                // so refilling it would change the row already stored.
                tmpArray =  new ChnnelHot[2 ];
                j=0;
            }
        }
        // This runs with j at 1 only for an odd count; an even count ends with j at 0 and adds
        // nothing more.
        if(j>0)rsItems.add(tmpArray);
        return rsItems;
    }
}
