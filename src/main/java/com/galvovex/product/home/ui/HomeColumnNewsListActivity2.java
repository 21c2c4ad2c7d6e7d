/*
 * Shows the news list of one column and lets the user subscribe to or unsubscribe from that
 * column. readArguments supplies the column id, name, entry flag and Column, which initData uses
 * to set the title and pick the subscription icon before it creates the presenter and
 * subscribeManager. The presenter reports back through the HomeDataView methods, where pages are
 * added to newsList and the adapter is created or refreshed. Refresh and load-more reuse the same
 * presenter call with different offsets, and subscription results come back in onColumnClick,
 * which also clears the requesting flag.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.controller.ColumnNewsPresenter;
import com.galvovex.product.home.controller.ColumnSubscribeListener;
import com.galvovex.product.home.ui.adapter.NewsAdapter;
import com.galvovex.product.home.view.ColumnItemCallback;
import com.galvovex.product.home.view.HomeDataView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 服务相关的新闻列表
 */
public class HomeColumnNewsListActivity2 extends NewsListBaseActivity implements NewsListBaseActivity.ListLoadCallback,HomeDataView ,ColumnItemCallback{

    @Bind(R.id.img_right_add)
    ImageView imgAddSubscirbe;
    @Bind(R.id.img_right_cancel)
    ImageView imgCancleSubscribe;
    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeColumnNewlist;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_home_title2)
    TextView tv_home_title2;
    @Bind(R.id.fr_right_subscribe)
    FrameLayout fr_subscribe;
    @Bind(R.id.view_btn_left)
    LinearLayout bactT;

    private String token;

    /**
     * Both icons share one guard: requesting stays true from the click until onColumnClick runs,
     * so a second tap in between only shows a please-wait toast. uid and nickname come from
     * initData and stay "0" and empty when no member is logged in.
     */
    @OnClick({R.id.img_right_cancel,R.id.img_right_add})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_right_add:
                if(!requesting){
                    requesting = true;
                    readApp.isLoading = true;
                    subscribeManager.subscribe(column,uid,nickname,token);
                }
                else{
                    ToastUtil.showToast(context,"正在请求请稍候");
                }
                break;
            case R.id.img_right_cancel:
                if(!requesting){
                    requesting = true;
                    readApp.isLoading = true;
                    subscribeManager.cancelSubscribe(column,uid,token);
                }
                else{
                    ToastUtil.showToast(context,"正在请求请稍候");
                }
                break;
            default:
                break;
        }
    }

    private String logTag = "HomeColumnNewsListActivity";

    private int attId = 0;
    private String columnName;
    private ColumnNewsPresenter presenter;
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    private NewsAdapter adapter;

    /**
     * 用于进行 订阅，取消订阅
     */
    private ColumnSubscribeListener subscribeManager;
    /**
     * 是否是从订阅列表进入
     */
    private boolean fromSubscribe;
    //当前栏目
    private Column column;
    /**
     * Page number last reported by the presenter through showLoadState, sent back with the next
     * load-more request.
     */
    private int pageIndex = 0;
    private String uid="0";
    private String nickname="";
    /**
     * True while a subscribe or cancel request is in flight; set in onClick and reset at the end
     * of onColumnClick.
     */
    private boolean requesting = false;

    @Override
    protected String getTitleText() {
        return columnName;
    }

    /**
     * Relies on readArguments having already filled columnName, fromSubscribe and column. The
     * subscription frame ends up visible only when the screen was opened from the subscription
     * list and a column was passed; fromSubscribe true with column null still ends up GONE in the
     * else branch.
     */
    @Override
    protected void initData() {
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid      = member.getUid();
                nickname = member.getNickname();
            }
        }
        tv_home_title2.setText(columnName);
        token = CommonUtil.getUserOtherId(context);
        if(this.fromSubscribe){
            fr_subscribe.setVisibility(View.VISIBLE);
        }
        else{
            fr_subscribe.setVisibility(View.GONE);
        }
        if(this.column!=null) {
            /*根据已订阅栏目判断显示*/
            if(readApp.columnList!=null && readApp.columnList.size() > 0 && readApp.columnList.contains(column)){
                imgAddSubscirbe.setVisibility(View.GONE);
                imgCancleSubscribe.setVisibility(View.VISIBLE);
            }
            else{
                imgAddSubscirbe.setVisibility(View.VISIBLE);
                imgCancleSubscribe.setVisibility(View.GONE);
            }
        }
        else{
            fr_subscribe.setVisibility(View.GONE);
        }
        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListView(lvHomeColumnNewlist,this);
        // presenter and subscribeManager are only created here, so loadData, onRefresh, onLoadMore
        // and onClick depend on initData having run.
        presenter = new ColumnNewsPresenter(this);
        subscribeManager = new ColumnSubscribeListener(context,readApp);
        subscribeManager.attachView(this);
    }

    @Override
    protected void loadData() {
        presenter.loadColumnNews(attId,0,0);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // thisAttID arrives as a string and is parsed, so a value that is not a decimal integer
        // makes Integer.parseInt throw NumberFormatException; a missing key gives 0. A missing
        // isFromSubscribe means false and a missing column means null.
        attId = arguments.containsKey("thisAttID") ? Integer.parseInt(arguments.getString("thisAttID")) : 0;
        columnName = arguments.getString("columnName");
        fromSubscribe = arguments.containsKey("isFromSubscribe") ? arguments.getBoolean("isFromSubscribe") : false;
        column = arguments.containsKey("column") ? (Column) arguments.getSerializable("column") : null;
    }

    @Override
    public void showHomeData(ArrayList<HashMap<String, String>> datas) {
        // isRefresh decides between replacing and appending: after a refresh the old rows are
        // cleared, otherwise the page goes after them, e.g. 20 rows plus a page of 20 gives 40.
        if(isRefresh){
            newsList.clear();
        }
        newsList.addAll(datas);
        refreshAdapter();
        lvHomeColumnNewlist.onRefreshComplete();
    }

    private NewsAdapter createAdapter() {
        Log.i(tag, tag + "-currentColumn-" + attId);
        return new NewsAdapter(this,newsList, attId, columnName, 0, attId, 0, null);
    }

    private void initAdapter(){
        adapter = createAdapter();
        if(adapter != null){
            lvHomeColumnNewlist.setAdapter(adapter);
        };
        lvHomeColumnNewlist.setDateByColumnId(attId);
    }

    /**
     * The adapter is created lazily with the first page of data; later pages hand it the updated
     * newsList and notify the list view.
     */
    private void refreshAdapter(){
        if(adapter != null){
            adapter.setDataWithColumn(newsList,null);
            adapter.notifyDataSetChanged();
        }
        else{
            initAdapter();
        }
    }

    @Override
    public void showLoadState(boolean hasMore,int pageIndex) {
        this.hasMore = hasMore;
        this.pageIndex = pageIndex;
        updateLoadMoreState(this.hasMore);
    }

    @Override
    public void showProgress() {
        // The bar appears only while the base class's showLoading flag is set, whereas
        // hideProgress always hides it.
        if(showLoading)
            contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError(String error) {
        ToastUtil.showToast(context,"加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFailed() {
        ToastUtil.showToast(context,"加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError(String error) {
        ToastUtil.showToast(context,"加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected boolean isSearchVisible() {
        return false;
    }

    @Override
    public void onRefresh() {
        presenter.loadColumnNews(attId,0,0);
    }

    @Override
    public void onLoadMore() {
        // Loads the next page only when the last response reported more data, sending the current
        // row count as the offset, e.g. with 40 rows loaded the call is loadColumnNews(attId,
        // pageIndex, 40).
        if(hasMore){
            presenter.loadColumnNews(attId,pageIndex,newsList.size());
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * 订阅按钮 点击后操作
     * @param type [Add]:订阅 [Cancle] 取消订阅
     * @param column 订阅的column
     * @param result 根据返回值进行判断
     */
    @Override
    public void onColumnClick(String type, Column column, HashMap<String, String> result) {
        // A null or empty result shows a request-failed toast; a success value of "true" toggles
        // the icons and updates readApp.columnList; a blank or other success value shows the add
        // or cancel failure toast by type; a result without a success key shows nothing. For
        // example type "Add" with {success=true} hides the add icon, shows the cancel icon and
        // appends this.column.
        if(result != null && result.size() > 0){
            /*1.订阅 返回值[{success=true}]*/
            if(result.containsKey("success")) {
                String success = result.get("success");
                if(StringUtils.isBlank(success)){
                    if("Add".equals(type))
                        ToastUtil.showToast(context, "订阅失败，请重试");
                    else if("Cancle".equals(type))
                        ToastUtil.showToast(context, "取消订阅失败，请重试");
                }
                else{
                    if("true".equals(success)){
                        if("Add".equals(type)){
                            ToastUtil.showToast(context, "订阅成功");
                            imgAddSubscirbe.setVisibility(View.GONE);
                            imgCancleSubscribe.setVisibility(View.VISIBLE);
                            Log.i(logTag,"订阅: tempColumn:"+this.column);
                            // Uses this.column, the column of this screen, not the column
                            // parameter, so the shared list matches what initData checks with
                            // contains next time.
                            readApp.columnList.add(this.column);
                        }
                        else if("Cancle".equals(type)){
                            ToastUtil.showToast(context, "取消订阅成功");
                            imgAddSubscirbe.setVisibility(View.VISIBLE);
                            imgCancleSubscribe.setVisibility(View.GONE);
                            Log.i(logTag, "取消订阅: tempColumn:" + this.column);
                            readApp.columnList.remove(this.column);
                        }
                        Log.i(logTag,"readApp.subscribeColumn:"+readApp.columnList);

                    }
                    else{
                        if("Add".equals(type))
                            ToastUtil.showToast(context, "订阅失败，请重试");
                        else if("Cancle".equals(type))
                            ToastUtil.showToast(context, "取消订阅失败，请重试");
                    }
                }
            }
        }
        else{
            ToastUtil.showToast(context, "请求失败");
        }
        // Reset on every path, failures included, so the icons accept the next tap.
        requesting = false;

    }


    @Override
    protected int getLayoutId() {
        return R.layout.home_service_newlist_activity2;
    }

    @Override
    protected boolean isAutoLoad() {
        return true;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }
}
