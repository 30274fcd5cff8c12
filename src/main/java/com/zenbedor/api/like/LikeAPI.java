/*
 * Declares the Retrofit interface for the favourites endpoints. It has a paged list fetch and a
 * delete by item id. Each is sent as a form-encoded POST and returns an RxJava 1 Observable of
 * BaseData.
 */
package com.zenbedor.api.like;

import com.zenbedor.api.like.pojo.LikeItem;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description：收藏api
 */

public interface LikeAPI {
    /**
     * pageSize and pageIndex reach the server by field name, so the order of arguments here only
     * matters to Java callers.
     */
    @POST("sp/MyLikeList.ashx")
    @FormUrlEncoded
    rx.Observable<com.xm.core.datamodel.BaseData<ArrayList<LikeItem>>> getLikeList(
            @Field("pagesize") int pageSize,
            @Field("pageindex") int pageIndex);

    /**
     * Removes one favourite by its long product id, sent as itemid.
     */
    @POST("sp/MyLikeDelete.ashx")
    @FormUrlEncoded
    rx.Observable<com.xm.core.datamodel.BaseData<String>> likeDelete(
            @Field("itemid") long itemId);
}
