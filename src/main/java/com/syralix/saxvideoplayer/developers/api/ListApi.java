/*
 * Retrofit declaration of one form-encoded POST to APIGetData.php that sends the package name and
 * device id and parses the reply as a ListModel.
 */
package com.syralix.saxvideoplayer.developers.api;

import retrofit2.http.Field;

public interface ListApi {
    @retrofit2.http.POST("/APIGetData.php")
    @retrofit2.http.FormUrlEncoded
    public retrofit2.Call<ListModel> getList(
              @Field("packege_name") String name
            , @Field("device_id") String deviceId);
}
