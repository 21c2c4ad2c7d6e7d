/*
 * Payload classes sent over EventBus: a column red dot by id, a login carrying the account, a bare
 * logout, and a manuscript's counts.
 */
package com.galvovex.product.home.bean;

import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.bean.CountsBean;

/**
 * EventBus 消息
 */
public class EventMessage {

    /** 栏目有新内容的红点 */
    public static class RedDot {
        public int id;
    }

    public static class LoginMessage {
        public Account account;
    }

    public static class LogoutMessage {
    }

    /** 稿件的计数 */
    public static class CountsMessage {
        public CountsBean countsBean;
    }
}
