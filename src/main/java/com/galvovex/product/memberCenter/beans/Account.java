/*
 * Holds an account record parsed from JSON by Gson. The reply fields (code, msg, uid, headImg,
 * third-party flag) sit at the top level, and a nested MemberEntity holds the profile and the
 * token. objectFromData builds an instance from text. checkAccountInfo and currentUid read the
 * account that the application object keeps, and currentUid falls back to the string "0". Both
 * classes are Serializable, so an instance can be passed or stored whole.
 */
package com.galvovex.product.memberCenter.beans;

import com.galvovex.product.ReaderApplication;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 登录/注册/上传头像接口返回的账号信息，本地以 JSON 保存在缓存 login_siteID_N
 */
public class Account implements Serializable {

    private String code;
    private String msg;
    private String uid;
    private String headImg;
    /**
     * Stays false when the JSON has no matching key.
     */
    private boolean isThirdPartyLogin;
    private MemberEntity member;

    /**
     * Any Gson failure is logged and turned into null instead of being thrown, so callers must
     * null-check the result.
     */
    public static Account objectFromData(String str) {
        try {
            return new Gson().fromJson(str, Account.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 本地保存的账号，未登录时为 null
     */
    public static Account checkAccountInfo() {
        // Only forwards to the application singleton, so the result is whatever account it
        // currently holds.
        return ReaderApplication.getInstance().getAccount();
    }

    /**
     * 当前登录用户的 uid（会员中心的列表和删除、收藏、反馈都按它），未登录时为 "0"
     */
    public static String currentUid() {
        Account account = checkAccountInfo();
        // The account and its member must both be present; an account parsed without a member
        // counts as not logged in and gives "0". When the member exists, its uid is returned as it
        // is, even if null.
        return account != null && account.getMember() != null ? account.getMember().getUid() : "0";
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean getIsThirdPartyLogin() {
        return isThirdPartyLogin;
    }

    public MemberEntity getMember() {
        return member;
    }

    /**
     * The profile nested in Account. Only nickname, head, sex and birthday have setters, so only
     * those four can change after parsing.
     */
    public static class MemberEntity implements Serializable {
        private String uid;
        private String userid;
        private String username;
        private String nickname;
        private String head;
        private String email;
        private String phone;
        private String sex;
        private String birthday;
        private String score;
        /**
         * BindPresenter sends this, together with uid, as the token parameter in its lookup, bind
         * and logout requests.
         */
        private String token;

        public String getUid() {
            return uid;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getScore() {
            return score;
        }

        public String getToken() {
            return token;
        }
    }
}
