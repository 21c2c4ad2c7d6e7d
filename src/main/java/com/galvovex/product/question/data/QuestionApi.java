/*
 * Thin, lazily created singleton over one ApiService built by ServiceFactory. It sends a full URL
 * as a GET, or a URL with form fields as a POST, and returns the Call for the caller to run or
 * cancel.
 */
package com.galvovex.product.question.data;

import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.ServiceFactory;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 问答接口：完整地址的 GET 与表单 POST，返回体为文本。
 */
public class QuestionApi {
    /**
     * volatile so that the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile QuestionApi instance;
    private final ApiService apiService;

    private QuestionApi() {
        // Built once, so every request shares this service.
        apiService = ServiceFactory.create(ApiService.class);
    }

    public static QuestionApi getInstance() {
        if (instance == null) {
            synchronized (QuestionApi.class) {
                if (instance == null) {
                    instance = new QuestionApi();
                }
            }
        }
        return instance;
    }

    public Call<String> request(String url) {
        return apiService.get(url);
    }

    public Call<String> post(String url, HashMap<String, String> params) {
        return apiService.submitWithParams(url, params);
    }
}
