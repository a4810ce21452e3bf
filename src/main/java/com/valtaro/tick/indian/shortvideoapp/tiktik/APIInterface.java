/*
 * Declares two Retrofit calls to a full URL given by @Url: a form POST with one oklol field and a
 * plain GET, each returning an untyped body.
 */
package com.valtaro.tick.indian.shortvideoapp.tiktik;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIInterface {

    @FormUrlEncoded
    @POST
    Call<Object> getvideo(@Url String url, @Field("oklol") String oklol);

    @GET
    Call<Object> getvideo(@Url String url);

}
