/*
 * Holds one product record as a serializable bean and groups lists of such records into
 * two-element rows. Each field is read and written only through its getter and setter, with no
 * checks, so any value, including null strings, is stored as given. Prices, rates and times stay
 * as text, and nothing in this class parses or compares them. ConvertToList is the only logic: it
 * walks the input list once, in order, and emits consecutive pairs.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class Chaofan implements Serializable {

    /**
     * Field names start with a capital letter, but bean-based tools take property names from the
     * accessors, so getId gives id and isIsNew gives isNew.
     */
    private int Id;
    private long ItemId;
    private int Cid;
    private int SourceType;
    private String Title;
    private String PicUrl;
    private String ItemUrl;
    private String TgUrl;
    private String OriginalPrice;
    private String NewPrice;
    private String CommissionRate;
    private String Rebate;
    private String StartTime;
    private String EndTime;
    private String AddTime;
    private int OrderIndex;
    private long OrderGenerate;
    private boolean IsNew;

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

    public int getCid() {
        return Cid;
    }

    public void setCid(int Cid) {
        this.Cid = Cid;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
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

    public String getTgUrl() {
        return TgUrl;
    }

    public void setTgUrl(String TgUrl) {
        this.TgUrl = TgUrl;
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

    public String getCommissionRate() {
        return CommissionRate;
    }

    public void setCommissionRate(String CommissionRate) {
        this.CommissionRate = CommissionRate;
    }

    public String getRebate() {
        return Rebate;
    }

    public void setRebate(String Rebate) {
        this.Rebate = Rebate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(int OrderIndex) {
        this.OrderIndex = OrderIndex;
    }

    public long getOrderGenerate() {
        return OrderGenerate;
    }

    public void setOrderGenerate(long OrderGenerate) {
        this.OrderGenerate = OrderGenerate;
    }

    public boolean isIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean IsNew) {
        this.IsNew = IsNew;
    }

    /**
     * With five items a to e, j counts the filled slots of the current array. Once a and b fill
     * it, j reaches 2 and [a,b] is added; then [c,d] is added. Item e leaves j at 1, so the result
     * is [a,b],[c,d],[e,null], in input order.
     */
    public static ArrayList<Chaofan[]> ConvertToList(ArrayList<Chaofan> items){
        // A null list gives null rather than an empty list, while an empty list gives an empty
        // result.
        if(items == null) return null;
        ArrayList<Chaofan[] > rsItems =  new ArrayList<>();
        Chaofan[] tmpArray = new Chaofan[2 ];
        int j=0;
        for(int i=0;i<items.size();i ++){
            tmpArray[j] = items.get(i);
            j++;
            if(j==2){
                rsItems.add(tmpArray);
                // A new array is needed after each pair because the result list holds the added
                // array by reference, so reusing it would overwrite rows already stored.
                tmpArray =  new Chaofan[2 ];
                j=0;
            }
        }
        // Only an odd count arrives here with j at 1, which adds a last row whose second slot is
        // null.
        if(j>0)rsItems.add(tmpArray);
        return rsItems;
    }
}
