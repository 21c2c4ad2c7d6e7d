/*
 * Central place for member-center endpoints. Most methods only build URL strings from the
 * application's base addresses. request, postSigned, checkEmailCode and sendEmailCode instead
 * return Retrofit Calls that are not yet executed. postSigned signs a parameter map in two stages
 * through the nested RequestSigner: first a credential secret from device id, random value,
 * timestamp, token and version, then a digest over every parameter plus that secret. The single
 * instance is created lazily with double-checked locking, and each call-returning method fetches
 * the ApiService from ServiceFactory again into the shared static field.
 */
package com.galvovex.product.memberCenter.api;

import android.net.Uri;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.ServiceFactory;
import com.galvovex.product.util.Md5Util;

import java.util.LinkedHashMap;
import java.util.Set;

import retrofit2.Call;

public class MemberApi {
    private static final String TAG = "a";
    /**
     * volatile, so once another thread sees a non-null reference it also sees a fully constructed
     * instance under double-checked locking.
     */
    private static volatile MemberApi instance;
    private static ApiService apiService;
    /**
     * Read from string resources when the class initializes, so ReaderApplication.getInstance()
     * must already return the application before MemberApi is first touched.
     */
    private static String globalAddress = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);

    private MemberApi() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static MemberApi getInstance() {
        if (instance == null) {
            synchronized (MemberApi.class) {
                if (instance == null) {
                    instance = new MemberApi();
                    apiService = ServiceFactory.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * A plain GET through a service fetched afresh from ServiceFactory; the Call is returned
     * without being executed.
     */
    public Call request(String url) {
        apiService = ServiceFactory.create(ApiService.class);
        return apiService.get(url);
    }

    /**
     * Example: page 2 and user u1 give <globalAddress>myDiscuss?userID=u1&page=2&siteID=<siteId>.
     * The values are appended as given, and the URL is logged before it is returned.
     */
    public String getMyDiscussUrl(int page, String userId) {
        String url = ReaderApplication.getInstance().globalAddress + "myDiscuss?userID=" + userId + "&page=" + page + "&siteID=" + ReaderApplication.siteId;
        Log.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }

    /**
     * The page size is fixed at 20; start and lastFileId are passed through unchanged for paging.
     */
    public String getMyQuestionUrl(int start, String siteId, String userId, int lastFileId) {
        String url = ReaderApplication.getInstance().globalAddress + "myQuestion?siteID="
                + siteId + "&userID=" + userId + "&start=" + start + "&count=20&lastFileId=" + lastFileId;
        Log.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }

    /**
     * Each account endpoint below is memberApiUrl plus a fixed path. The field is read on every
     * call, so a changed memberApiUrl takes effect at once.
     */
    public String getRegisterUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/register";
    }

    public String getSendCodeUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/sendCode";
    }

    public String getCheckCodeUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/checkCode";
    }

    public String getUpdatePasswordUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/updatePassword";
    }

    public String getBindUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/bind";
    }

    public String getUnbindUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/unbind";
    }

    public Call postSigned(String url, LinkedHashMap params, String version) {
        // keylist and the signed string both follow the LinkedHashMap's insertion order, so
        // reordering the puts changes both. Example: params {phone=1, devid=d} give keylist
        // phone,devid.
        String keylist = RequestSigner.joinKeys(params);
        String devid = "";
        try {
            // devid stays empty unless the map holds a non-null devid value; any exception while
            // reading it is logged and the empty value kept.
            if (params.containsKey("devid") && params.get("devid") != null)
                devid = params.containsKey("devid") ? params.get("devid").toString() : "";
        } catch (Exception ex) {
            Log.e("sampleapp", ex.getMessage());
        }

        // A fresh random value and millisecond timestamp feed both the credential secret and the
        // request, so identical params still produce a different signature on each call.
        String random = String.valueOf(Math.random());
        String timestamps = String.valueOf(System.currentTimeMillis());
        String token = params.containsKey("token") ? params.get("token").toString() : "";

        // Stage one digests devid=…&random=…&timestamp=…&token=…&version=… into the secret. Stage
        // two digests all params followed by secret=<that digest>.
        String SecretKey = RequestSigner.signCredentials(devid, random, timestamps, token, version);
        String ProgramKey = RequestSigner.signParams(params, SecretKey);

        apiService = ServiceFactory.create(ApiService.class);
        // Passes the params, every signing input and the final digest to ApiService.requestSigned;
        // the Call is returned without being executed.
        Call vCodeResponseCall = apiService.requestSigned(url, params, keylist, devid, random, timestamps, token, version, ProgramKey);
        return vCodeResponseCall;
    }

    // 验证邮箱
    public Call checkEmailCode(String url, String email, String inputCode) {

        String random = String.valueOf(Math.random());
        String timestamps = String.valueOf(System.currentTimeMillis());
        apiService = ServiceFactory.create(ApiService.class);
        String urlString = url + "?type=email&value=" + Uri.encode(email) + "&inputCode=" + inputCode + "&random=" + random;
        Call vCodeResponseCall = apiService.postUrl(urlString, null);
        return vCodeResponseCall;
    }

    /**
     * Same query layout as checkEmailCode, but it carries no inputCode and ends with &useType=
     * followed by the given number.
     */
    public Call sendEmailCode(String url, String email, int useType) {

        String random = String.valueOf(Math.random());
        String timestamps = String.valueOf(System.currentTimeMillis());
        apiService = ServiceFactory.create(ApiService.class);
        String urlString = url + "?type=email&value=" + Uri.encode(email) + "&random=" + random + "&useType=" + useType;
        Call vCodeResponseCall = apiService.postUrl(urlString, null);
        return vCodeResponseCall;
    }

    public String getLoginUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/login";
    }

    public String getBindFromOtherUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/bindFromOther";
    }

    public String getLoginByOtherUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/loginByOther";
    }

    public String getModifyUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/modify";
    }

    public String getForgetPasswordUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/forgetPassword";
    }

    public String getChangePhoneUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/changePhone";
    }

    public String getLogoutUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/logout";
    }

    public String getOpenAccountsUrl() {
        return ReaderApplication.getInstance().memberApiUrl + "/openAccounts";
    }

    /**
     * Unlike the other account endpoints, this one is built on globalAddress rather than
     * memberApiUrl, with uid appended as given.
     */
    public String getUploadPortraitUrl(String uid) {
        String url = ReaderApplication.getInstance().globalAddress + "amuc/api/member/uploadPortrait?uid=" + uid;
        return url;
    }

    public String getMyDiscussReplyUrl(int page, String userId) {
        String url = ReaderApplication.getInstance().globalAddress + "myDiscussReply?page=" + page + "&userID=" + userId + "&siteID=" + ReaderApplication.siteId;
        Log.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }

    public String getMyAuthorViewUrl(int page, String id) {
        String url = ReaderApplication.getInstance().globalAddress + "myAuthorView?page=" + page + "&id=" + id + "&siteID=" + ReaderApplication.siteId;
        Log.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }

    public String getMyFavUrl(int page, String userId) {
        String url = ReaderApplication.getInstance().globalAddress + "myFav?page=" + page + "&userID=" + userId + "&siteID=" + ReaderApplication.siteId;
        Log.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }

    /**
     * Logs at debug level, while the neighbouring URL builders log at info.
     */
    public String getMyActivityUrl(int page, String userId) {
        String url = ReaderApplication.getInstance().globalAddress + "myActivityList?page=" + page + "&userID=" + userId + "&siteID=" + ReaderApplication.siteId;
        Log.d(TAG, "-getMyActivityUrl- " + url);
        return url;
    }

    public String getMyQaUrl(int page, String userId) {
        String url = ReaderApplication.getInstance().globalAddress + "myQA?page=" + page + "&userID=" + userId + "&siteID=" + ReaderApplication.siteId;
        Log.i(TAG, TAG + "-getMyAskGovUrl-" + url);
        return url;
    }

    public String getTopicsByGroupUrl(int page, String userId) {
        String url = ReaderApplication.getInstance().globalAddress + "topicsByGroup?page=" + page + "&userID=" + userId + "&siteID=" + ReaderApplication.siteId;
        Log.i(TAG, TAG + "-getMyAskGovUrl-" + url);
        return url;
    }

    /**
     * The only list URL here without a user id; it carries just page and siteId.
     */
    public String getMessageUrl(int page) {
        String url = ReaderApplication.getInstance().globalAddress + "message?page=" + page + "&siteID=" + ReaderApplication.siteId;
        Log.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }

    /**
     * Stateless string builders used by postSigned; each static method works only on the values
     * passed in.
     */
    static class RequestSigner {

        /**
         * Joins the keys with commas and trims the last comma: {a=1, b=2} becomes a,b. An empty
         * map leaves the buffer empty, so the result is an empty string.
         */
        public static String joinKeys(LinkedHashMap<String, Object> params) {
            String KeyDistributed = "";
            Set<String> keys = params.keySet();
            StringBuffer KeyBuffer = new StringBuffer();
            for (String key : keys) {
                KeyBuffer.append(key);
                KeyBuffer.append(",");
            }
            if (KeyBuffer.toString().endsWith(",")) {
                KeyDistributed = KeyBuffer.substring(0, KeyBuffer.length() - 1);
            }
            return KeyDistributed;
        }

        /**
         * The fields are concatenated in a fixed order with no encoding, and the last parameter's
         * value is written under the label version. postSigned passes its version argument in that
         * position.
         */
        public static String signCredentials(String devid, String random, String timestamp, String token, String siteid) {
            StringBuffer secret = new StringBuffer();
            secret.append("devid=" + devid);
            secret.append("&random=" + random);
            secret.append("&timestamp=" + timestamp);
            secret.append("&token=" + token);
            secret.append("&version=" + siteid);
            return Md5Util.encrypt(secret.toString());
        }

        /**
         * Example: {a=1, b=x} with secret S builds a=1&b=x&secret=S before digesting. A null value
         * is appended as the text null, because StringBuffer.append does that for null objects.
         */
        public static String signParams(LinkedHashMap<String, Object> paramsMap, String secret) {
            StringBuffer signParams = new StringBuffer();
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                signParams.append(key);
                signParams.append("=");
                //直接添加，一次运算
                signParams.append(paramsMap.get(key));
                signParams.append("&");
            }
            signParams.append("secret=");
            signParams.append(secret);
            // The digest is computed twice, once for the log line and once for the return value;
            // both come from the same string.
            Log.i(TAG, "ProgramSignMD5:" + Md5Util.encrypt(signParams.toString()));
            return Md5Util.encrypt(signParams.toString());
        }
    }


}
