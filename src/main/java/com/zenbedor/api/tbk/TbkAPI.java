/*
 * Retrofit declarations for three form-encoded POSTs to Taobao item proxy endpoints, each
 * returning an Rx Observable of BaseData wrapping a list of TbkItem.
 */
package com.zenbedor.api.tbk;

import com.zenbedor.api.tbk.pojo.TbkItem;
import com.xm.core.datamodel.BaseData;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface TbkAPI {

    @FormUrlEncoded
    @POST("tbkProxy/TbkItemInfoGet.ashx")
    Observable<BaseData<ArrayList<TbkItem>>> getItems(
            @Field("num_iids") String num_iids,
            @Field("platform") int platform
    );

    /**
     * Same fields as getItems plus "type", sent to the rebate endpoint.
     */
    @FormUrlEncoded
    @POST("tbkProxy/TbkItemInfoGetWithRebate.ashx")
    Observable<BaseData<ArrayList<TbkItem>>> getItemsWithRebate(
            @Field("num_iids") String num_iids,
            @Field("platform") int platform,
            @Field("type") int type
    );

    /**
     * Takes its search fields from an arbitrary map, so the caller picks every key.
     */
    @FormUrlEncoded
    @POST("tbkProxy/TbkItemGetWithRebate.ashx")
    Observable<BaseData<ArrayList<TbkItem>>> getSearchItems(
            @FieldMap Map<String, String> params
    );

}
