/*
 * Declares Retrofit endpoints whose address is passed in on each call through @Url. An absolute
 * URL replaces the base URL set in ServiceFactory, and a relative one resolves against it. The
 * form POST variants send their map through @FieldMap, and the Object-valued maps are converted by
 * Retrofit one value at a time.
 */
package com.galvovex.product.core.network.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 所有接口都使用完整地址，返回体按文本读取
 */
public interface ApiService {

    @GET
    Call<String> get(@Url String url);

    @GET
    Call<String> fetch(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> submitWithParams(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> fetchWithParams(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> postUrl(@Url String url, @FieldMap Map<String, Object> params);

    // 参数值可为任意类型，按 toString 提交；签名请求的签名放在请求头
    @FormUrlEncoded
    @POST
    Call<String> requestSigned(@Url String url, @FieldMap Map<String, Object> params, @Header("keylist") String keylist,
                               @Header("devid") String devid, @Header("random") String random,
                               @Header("timestamps") String timestamps, @Header("token") String token,
                               @Header("version") String version, @Header("ProgramKey") String programKey);
}
