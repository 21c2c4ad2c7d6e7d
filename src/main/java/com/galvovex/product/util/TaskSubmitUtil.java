/*
 * Reports a completed points task to the server for a logged-in user. It sends the site id, user
 * id and task name to the global address with "taskSubmit" appended. The two-argument form reads
 * the user from the application's account and stops when nobody is logged in. The three-argument
 * form takes the id directly and stops on an empty id.
 */
package com.galvovex.product.util;

import android.content.Context;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.HashMap;

/**
 * 积分任务提交：登录用户完成任务（启动、阅读、评论、注册）后通知服务器。
 */
public class TaskSubmitUtil {

    public enum TaskType {
        APP_START, BROWSE_NEWS_CONTENT, COMMETN, REGIST
    }

    public void submitTask(Context context, TaskType type) {
        Account account = ReaderApplication.getInstance().getAccount();
        // 未登录不提交
        if (account == null || account.getMember() == null) {
            return;
        }
        submitTask(context, type, account.getMember().getUserid());
    }

    public void submitTask(Context context, TaskType type, String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", ReaderApplication.siteId + "");
        params.put("userID", userId);
        // The enum constant's name is sent unchanged; for example, APP_START is sent as
        // "APP_START".
        params.put("taskType", type.name());
        String url = context.getApplicationContext().getString(R.string.app_global_address) + "taskSubmit";
        // Nothing in this class reads the reply.
        NetworkClient.getInstance().request(url, params, new ResultCallback<String>() {
        });
    }

    /**
     * Same as the two-argument submitTask.
     */
    public void submit(Context context, TaskType type) {
        submitTask(context, type);
    }
}
