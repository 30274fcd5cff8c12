/*
 * Retrofit call that posts the map's entries as form fields to sp2/InviteInfo.ashx and emits the
 * reply as an Observable of BaseData wrapping a UserResult list.
 */
package com.zenbedor.api.invite;

import com.zenbedor.api.home.pojo.UserResult;
import com.xm.core.datamodel.BaseData;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface InviteAPI {
    @FormUrlEncoded
    @POST("sp2/InviteInfo.ashx")
    Observable<BaseData<ArrayList<UserResult>>> getInviteInfo(
            @FieldMap Map<String, String> map
    );
}
