/*
 * Shows a full-screen popup for reporting a news item. The constructor reads the signed-in user
 * from the application, inflates the layout, shows the window at the bottom of the given view and
 * wires five buttons. The first four buttons pick indexes 0 to 3 of reasons and send a report on a
 * background thread; the fifth closes the window. The window closes and a success toast appears as
 * soon as the task is queued, before the report call returns.
 */
package com.galvovex.product.comment.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api.ReportApi;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

public class ReportPopupWindow extends PopupWindow implements View.OnClickListener {


    private int newsId;

    /**
     * Kept as "0" and an empty name when no account is signed in.
     */
    private String userId = "0",userName = "";

    private ReaderApplication application;
    private Account account;

    /**
     * Indexes 0 to 3 match popup buttons 1 to 4 in onClick.
     */
    private String[] reasons = {"营销诈骗","淫秽色情","地域攻击","其他理由"};
    public ReportPopupWindow(Context context, View itemView, int newsId) {
        application = ReaderApplication.getInstance();
        account = application.getAccount();
        if(account !=null){
            userId = account.getMember().getUserid();
            userName = account.getMember().getUsername();
        }
        this.newsId = newsId;
        View contentView = View.inflate(context, R.layout.jubao_popupwindow, null);
        //设置窗体的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        // The window is shown from inside the constructor, so creating it is enough to display it.
        showAtLocation(itemView, Gravity.BOTTOM, 0, 0);
        update();

        Button btn_camera = (Button) contentView.findViewById(R.id.see_select_images_popupwindow_btn_1);
        Button btn_photo = (Button) contentView.findViewById(R.id.see_select_images_popupwindow_btn_2);
        Button btn_3 = (Button) contentView.findViewById(R.id.see_select_images_popupwindow_btn_3);
        Button btn_4 = (Button) contentView.findViewById(R.id.see_select_images_popupwindow_btn_4);
        Button btn_cancel = (Button) contentView.findViewById(R.id.see_select_images_popupwindow_btn_5);
        btn_camera.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_select_images_popupwindow_btn_1:
                submitReport(0);
                break;
            case R.id.see_select_images_popupwindow_btn_2:
                submitReport(1);
                break;
            case R.id.see_select_images_popupwindow_btn_3:
                submitReport(2);
                break;
            case R.id.see_select_images_popupwindow_btn_4:
                submitReport(3);
                break;
            case R.id.see_select_images_popupwindow_btn_5:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * index must be 0 to 3 to stay inside reasons. The report's result is only logged, and the
     * dismissal and toast happen at once on the calling thread, whatever the outcome.
     */
    private void submitReport(final int index){
        AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Sends the application's global address, the reporter's id and name, the news id
                // and the chosen reason text.
                Object ret = ReportApi.report(application.globalAddress, userId, userName,newsId,reasons[index]);
                Log.d("AAAA", "AAAA====" + ret.toString());
                return null;
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        this.dismiss();
        ToastUtil.showToast(application.getApplicationContext(),"举报成功");
    }
}
