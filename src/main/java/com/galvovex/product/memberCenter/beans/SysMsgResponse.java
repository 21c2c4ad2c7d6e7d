/*
 * Wraps a list of Message entries, each with a title, content and publish time as strings. All
 * fields are public, and no parsing of the time is done here.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息列表 {"list":[{"title","content","publishtime"}]}
 */
public class SysMsgResponse implements Serializable {
    public List<Message> list;

    public static class Message implements Serializable {
        public String title;
        public String content;
        public String publishtime;
    }
}
