package com.galvovex.product.digital.model;

/**
 * 数字报数据层的类锁，供单例创建时同步使用
 */
public class DigitalModel {
}
