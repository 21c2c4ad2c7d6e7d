/*
 * Carries a live broadcast's detail response between components over EventBus.
 */
package com.galvovex.product.home.bean;

import com.galvovex.product.newsdetail.bean.LivingResponse;

/**
 * 直播详情数据的 EventBus 消息
 */
public class LiveDetailMessage {
    public LivingResponse livingResponse;
}
