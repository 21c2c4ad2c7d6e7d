package com.galvovex.product.digital.api;

/**
 * 数字报服务的类锁，供单例创建时同步使用
 */
public class DigitalService {
}
