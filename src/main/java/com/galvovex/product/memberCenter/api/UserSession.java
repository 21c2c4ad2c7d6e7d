/*
 * Keeps the current user's token and id in static fields that every class can read. It also
 * defines small event holders that carry data between components. The constructors of UserSession,
 * ErrorEvent, CodeEvent, QuestionListEvent and IdEvent all overwrite the static token. Creating
 * any of these therefore changes the session state seen everywhere.
 */
package com.galvovex.product.memberCenter.api;

import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.question.bean.QuestionListBean;

/**
 * session 事件的数据封装
 */
public class UserSession {

    /**
     * One static value shared process-wide; whichever of the listed constructors runs last decides
     * its value.
     */
    public static String token;
    /**
     * In this file only the UserSession constructor assigns it.
     */
    public static int userId;

    public static class ErrorEvent {
        public int code;

        /**
         * Besides storing the code, this replaces the global token with the one passed in.
         */
        public ErrorEvent(int code, String token) {
            this.code = code;
            UserSession.token = token;
        }
    }

    public static class SyncEvent {
    }

    public static class LoginEvent {

    }

    /**
     * Has no constructor, so payload, count and code must be set after creation; ResultEvent has
     * the same shape.
     */
    public static class DataEvent {
        public Object payload;
        public int count;
        public int code;
    }

    public static class ResultEvent {
        public Object payload;
        public int count;
        public int code;
    }

    public static class CodeEvent {
        public int code;

        /**
         * Like ErrorEvent, this overwrites the global token as a side effect.
         */
        public CodeEvent(int code, String token) {
            this.code = code;
            UserSession.token = token;
        }
    }

    public static class ToggleEvent {
        public boolean boo;
    }

    public static class RefreshEvent {
    }

    public static class ClearEvent {
    }

    public static class QuestionEvent {
        public int id;

        public QuestionEvent(int id, QuestionListBean item) {
            this.id = id;
            this.question = item;
        }

        public QuestionListBean question;
    }

    public static class ColumnEvent {
        public ColumnEvent(Column item) {
            column = item;
        }

        public Column column;
    }

    public static class IntEvent {
        public IntEvent(int value) {
            this.value = value;
        }

        public int value;
    }

    public static class FlagResult {
        public FlagResult(boolean value) {
            this.value = value;
        }

        public boolean value;
    }

    public static class AccountEvent {
        public Account account;

        public AccountEvent(Account acc) {
            this.account = acc;
        }
    }

    public static class PairEvent {
        public int first;
        public int second;
        public Object payload;

        /**
         * The parameter names differ from the fields: count is stored in first, id in second and
         * list in payload.
         */
        public PairEvent(int count, int id, Object list) {
            this.first = count;
            this.second = id;
            this.payload = list;
        }
    }

    public static class BoolEvent {
        public boolean value;

        public BoolEvent(boolean value) {
            this.value = value;
        }
    }

    public static class ExitEvent {
    }

    /**
     * The instance holds no state of its own; construction only sets both static fields.
     */
    public UserSession(int id, String token) {
        UserSession.token = token;
        UserSession.userId = id;
    }

    public static class QuestionListEvent {
        public QuestionListBean questions;

        /**
         * Besides holding the list, this replaces the global token.
         */
        public QuestionListEvent(QuestionListBean questions, String token) {
            this.questions = questions;
            UserSession.token = token;
        }
    }

    public static class IdEvent {
        public int id;

        /**
         * Stores the id and, like the other token-taking events, overwrites UserSession.token.
         */
        public IdEvent(int id, String token) {
            this.id = id;
            UserSession.token = token;
        }
    }

    public static class StatusEvent {
        public boolean success;
        public String message;

        public StatusEvent(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

}
