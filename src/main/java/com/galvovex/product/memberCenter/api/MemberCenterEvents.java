package com.galvovex.product.memberCenter.api;

/**
 * 会员中心的 EventBus 消息
 */
public class MemberCenterEvents {

    /** 栏目权限已重新获取 */
    public static class ColumnPermissionEvent {
    }
}
