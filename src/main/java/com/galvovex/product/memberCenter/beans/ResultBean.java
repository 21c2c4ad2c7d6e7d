package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;

/**
 * 会员接口的通用结果 {"success":true,"code":"...","error":"..."}
 */
public class ResultBean implements Serializable {
    /**
     * Public, so Gson or any caller can set it directly.
     */
    public boolean success;
    public String code;
    public String error;

    public boolean isSuccess() {
        return success;
    }
}
