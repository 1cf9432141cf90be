/*
 * Declares the one form POST used by ApiManager: @Url carries the full target URL, and each map
 * entry becomes a form field.
 */
package com.talrotro.cn.net;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap HashMap<String, Object> map);

}
