/*
 * Shows the user's followed columns in a pull-to-refresh list, and lets the user subscribe to or
 * cancel the column passed in the launch arguments. initData reads the signed-in member and picks
 * the add or cancel icon by checking readApp.columnList. It then wires the adapter, a
 * ColumnNewsPresenter, a ColumnSubscribeListener and a DiscoveryDataLoader to this activity.
 * loadData and each refresh ask the loader for columns, and onSubscribedColumnsLoaded stores the
 * result in readApp.columnList, which the adapter then displays. onColumnClick and the adapter's
 * row cancel both change that same shared list, and onColumnClick also clears the requesting flag
 * that guards the header buttons.
 */
package com.galvovex.product.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.discovery.presenter.DiscoveryDataLoader;
import com.galvovex.product.discovery.view.ColumnListView;
import com.galvovex.product.discovery.view.DiscoveryLoadView;
import com.galvovex.product.home.controller.ColumnNewsPresenter;
import com.galvovex.product.home.controller.ColumnSubscribeListener;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.model.SubscribeService;
import com.galvovex.product.home.view.ColumnItemCallback;
import com.galvovex.product.home.view.HomeDataView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.CustomizedActivity;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

/**
 * Implements each callback interface so initData can pass this one activity as the view to the
 * presenter, the subscribe listener, the loader and the list.
 */
public class HomeColumnNewsListActivity extends NewsListBaseActivity implements NewsListBaseActivity.ListLoadCallback, ColumnListView, DiscoveryLoadView, HomeDataView, ColumnItemCallback, ListViewOfNews.OnRefreshListener {
    @Bind(R.id.view_btn_left)
    LinearLayout bactT;
    @Bind(R.id.fr_right_subscribe)
	FrameLayout fr_subscribe;
    @Bind(R.id.img_right_add)
    ImageView imgAddSubscirbe; // 订阅
    @Bind(R.id.img_right_cancel)
    ImageView imgCancleSubscribe; // 取消订阅
    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeColumnNewlist;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.attendBtn)
    LinearLayout attentBtn;
    @Bind(R.id.tv_follow_add_islast)
    TextView tv_follow_add_islast;
    /**
     * Built in initData and added as the list footer. Its text switches between the all-shown
     * message and the no-content message depending on whether readApp.columnList has entries.
     */
    TextView footerView;
    private String tag = HomeColumnNewsListActivity.class.getSimpleName();

    private MyAttentionAdapter adapter;
    /**
     * Parsed from the string extra thisAttID and left at 0 when that extra is absent. It is passed
     * to the presenter's loads and to the list's setDateByColumnId.
     */
    private int currentColumnId = 0;
    private String columnName;
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Initial backing list for the adapter. onSubscribedColumnsLoaded and refreshAdapter later point
     * the adapter at readApp.columnList instead.
     */
    private ArrayList<Column> columnList = new ArrayList<>();

    private ColumnNewsPresenter presenter;
    private ColumnSubscribeListener subscribeManager;
    private DiscoveryDataLoader listLoader;
    /**
     * Page index last reported by showLoadState, sent with the next load-more request.
     */
    private int page = 0;

    /**
     * false when the argument is missing, which hides the subscribe frame.
     */
    private boolean isFromSubscribe;
    /**
     * The column that the header add and cancel icons act on. When it is null, initData hides the
     * subscribe frame whatever isFromSubscribe says.
     */
    private Column column;
    private String deviceId;

    /**
     * Subscribe user info
     */
    private String uid = "0";
    private String nickname = "";
    /** The request is running. You cannot request more than one. */
  	private boolean requesting = false;
  	
    @OnClick({R.id.img_right_add, R.id.img_right_cancel, R.id.attendBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right_add:
            	if (requesting == false) {
        			requesting = true;
        			readApp.isLoading = true;
        			subscribeManager.subscribe(column, uid, nickname, deviceId);
        		} else {
        			ToastUtil.showToast(mContext, "正在请求请稍候");
        		}
                break;
            case R.id.img_right_cancel:
            	if (requesting == false) {
        			requesting = true;
        			readApp.isLoading = true;
        			subscribeManager.cancelSubscribe(column, uid, deviceId);
        		} else {
        			ToastUtil.showToast(mContext, "正在请求请稍候");
        		}
                break;
            case R.id.attendBtn:
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                it.setClass(mContext, CustomizedActivity.class);
                bundle.putInt("comefrom", 1);
                it.putExtras(bundle);
                mContext.startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * Always returns a non-null adapter over the local columnList, so setupAdapter always attaches
     * it.
     */
    private MyAttentionAdapter createAdapter() {
        Log.i(logTag, logTag + "-currentColumn-" + currentColumnId);
        return new MyAttentionAdapter(mContext, columnList);
    }

    /**
     * Called from initData, and from refreshAdapter when no adapter exists yet. Each call replaces
     * the list's adapter and applies currentColumnId to the list again.
     */
    private void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            lvHomeColumnNewlist.setAdapter(adapter);
        }
        lvHomeColumnNewlist.setDateByColumnId(currentColumnId);
    }

    @Override
    protected void initData() {
    	
    	// uid and nickname keep "0" and "" when there is no account or member. These values go
    	// with every subscribe and cancel request sent from onClick.
    	Account account = getAccountInfo();
		if (account != null) {
			Account.MemberEntity member = account.getMember();
			if (member != null) {
				uid = member.getUid();
				nickname = member.getNickname();
			}
		} 
		deviceId = CommonUtil.getUserOtherId(mContext);
		
    	// The frame starts visible only for screens opened from a subscription. The column check
    	// below can still hide it.
    	if (isFromSubscribe) {
    		fr_subscribe.setVisibility(View.VISIBLE);
		} else {
			fr_subscribe.setVisibility(View.GONE);
		}
    	
    	if (column != null) {
    		// contains uses Column's equals. If the column is already in the shared followed list,
    		// the cancel icon shows; otherwise the add icon shows. For example, a null or empty
    		// readApp.columnList always shows the add icon.
    		if (readApp.columnList!=null&&readApp.columnList.size()>0&&readApp.columnList.contains(column)) {
                imgAddSubscirbe.setVisibility(View.GONE);
                imgCancleSubscribe.setVisibility(View.VISIBLE);
            } else {
                imgAddSubscirbe.setVisibility(View.VISIBLE);
                imgCancleSubscribe.setVisibility(View.GONE);
            }
		} else {
			fr_subscribe.setVisibility(View.GONE);
		}
		footerView = new TextView(mContext);
		// Read the same way as uid above; this copy goes to the DiscoveryDataLoader.
		String userID = "0";
		if (account != null) {
			Account.MemberEntity member = account.getMember();
			if (member != null) {
				userID = member.getUid();
				String nickName = member.getNickname();
			}
		}

        setupAdapter();
        initListView(lvHomeColumnNewlist, this);
		// The presenter, subscribe listener and loader are created here, so onClick, loadData, the
		// refresh callbacks and onDestroy all rely on initData having run first.
		presenter = new ColumnNewsPresenter(this);
        subscribeManager = new ColumnSubscribeListener(mContext, readApp);
        subscribeManager.setSubscribeView(this);
        listLoader = new DiscoveryDataLoader(mContext, this, 0, readApp.userOtherId, userID, readApp);
        // The two casts choose the two attachView overloads, so this activity is registered as
        // both view types.
        listLoader.attachView((DiscoveryLoadView) this);
        listLoader.attachView((ColumnListView) this);

        this.bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        lvHomeColumnNewlist.setRefreshable(true);

        Display display = getWindowManager().getDefaultDisplay();
        // LayoutParams sizes are in pixels, so the footer is as wide as the display and a fixed 50
        // pixels high on every screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(display.getWidth(), 50);

        footerView.setLayoutParams(lp);
        footerView.setText("已显示全部内容");
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerView.setGravity(Gravity.CENTER);
        lvHomeColumnNewlist.addFooterView(footerView);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    protected void setupListeners() {

    }
    @Override
    protected void loadData() {
        listLoader.loadColumns();
    }

    @Override
    protected boolean isSearchVisible() {
        return false;
    }

    @Override
    protected void readArguments(Bundle args) {
        // A missing key gives 0. A key that is present but null or not numeric makes
        // Integer.parseInt throw NumberFormatException.
        currentColumnId = args.containsKey("thisAttID") ? Integer.parseInt(args.getString("thisAttID")) : 0;
        columnName = args.getString("columnName");
        isFromSubscribe = (args.containsKey("isFromSubscribe") ? args.getBoolean("isFromSubscribe") : false);
        // Read as a Serializable and cast to Column. A missing key gives null, which hides the
        // subscribe frame in initData.
        column = (args.containsKey("column") ? (Column) args.getSerializable("column") : null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_newlist_activity;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "我的关注";
    }

    /**
     * A refresh replaces dataList, while load-more appends to it. The list rows come from
     * readApp.columnList; dataList only supplies the offset for onLoadMore.
     */
    @Override
    public void showHomeData(ArrayList<HashMap<String, String>> result) {
        if (isRefresh) {
            dataList.clear();
        }
        dataList.addAll(result);
        refreshAdapter();
        lvHomeColumnNewlist.onRefreshComplete();
    }

    /**
     * Points the existing adapter at readApp.columnList and redraws it. If no adapter exists yet,
     * it builds one through setupAdapter, and that new adapter starts on the local columnList.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setColumns(readApp.columnList);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    @Override
    public void showLoadState(boolean hasMore, int page) {
        // Stored for onLoadMore, which sends no request while hasMore is false.
        this.hasMore = hasMore;
        this.page = page;

        setLoadMoreState(hasMore);
    }

    @Override
    public void showProgress() {
        // The spinner appears only while isFirstLoad is true. onRefreshStart clears that flag, so
        // later pull-to-refresh loads show no spinner.
        if (isFirstLoad) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    /**
     * The three failure callbacks ignore their message, show the same load-failed toast and hide
     * the spinner. Only showHomeData and onSubscribedColumnsLoaded end the list's refresh.
     */
    @Override
    public void onLoadError(String msg) {
        ToastUtil.showToast(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);

    }

    @Override
    public void onRequestFailed() {
        ToastUtil.showToast(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError(String msg) {
        ToastUtil.showToast(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Requests column news from page 0 at offset 0.
        presenter.loadColumnNews(currentColumnId, 0, 0);
    }

    @Override
    public void onRefreshStart() {
       if (isFirstLoad) {
            isFirstLoad = false;
        }
        isRefresh = true;
        loadMore = false;
        listLoader.loadColumns();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // Example: after showLoadState(true, 2) with 20 entries in dataList, this requests
            // page 2 at offset 20.
            presenter.loadColumnNews(currentColumnId, page, dataList.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the presenter is detached. It was created in initData, so this needs initData to
        // have run.
        presenter.detachView();
    }

    /**
     * Rows come from whatever list columns currently references. setColumns swaps that reference
     * without copying, so removals from readApp.columnList appear after the next
     * notifyDataSetChanged.
     */
    public class MyAttentionAdapter extends BaseAdapter {
        protected Context context;
        protected List<Column> columns;

        public MyAttentionAdapter(Context context, List<Column> columns) {
            this.context = context;
            this.columns = columns;
        }

        public void setColumns(List<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list can draw before any columns load.
            return columns != null ? columns.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated when there is no recycled view or it carries no holder tag;
            // otherwise the tagged holder is reused. Both branches set the text, time and both
            // click listeners again, because a recycled row may have shown another column and the
            // listeners must capture this position's column.
            View view;
            final ViewHolder holder;
            // position must be within columns. getCount reports the size of the same list, so the
            // list view only asks for valid positions.
            final Column column = columns.get(position);
            if (convertView == null || convertView.getTag() == null) {
                view = View.inflate(context, R.layout.home_column_news_list_item, null);
                holder = new ViewHolder(view);
                holder.vTitle.setText(column.getColumnName());
                holder.vAbstract.setText(column.getDescription());
                view.setTag(holder);
                holder.tv_followed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unsubscribeColumn(column, holder);
                    }
                });
                holder.columnBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("column", column);
                        it.putExtras(bundle);
                        it.setClass(mContext, ColumnFragmentActivity.class);
                        mContext.startActivity(it);
                    }
                });
                holder.timeView.setText(DateUtils.formatTime(column.publishtime));
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
                holder.vTitle.setText(column.getColumnName());
                holder.vAbstract.setText(column.getDescription());
                holder.tv_followed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unsubscribeColumn(column, holder);
                    }
                });
                holder.columnBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("column", column);
                        it.putExtras(bundle);
                        it.setClass(mContext, ColumnFragmentActivity.class);
                        mContext.startActivity(it);
                    }
                });
                holder.timeView.setText(DateUtils.formatTime(column.publishtime));
            }
            return view;
        }

        /**
         * Sends "topicSubCancel" to readApp.globalAddress + action for this column, with userID "0"
         * when no member is signed in.
         */
        public void unsubscribeColumn(final Column column, final ViewHolder holder) {
            ReaderApplication readApp = ReaderApplication.getInstance();
            HashMap<String, String> resultException = new HashMap<>();
            final HashMap<String,String> resultMap = new HashMap<>();
            Account mAccount = readApp.getAccount();
            String userID = "0";
    		if (mAccount != null) {
    			Account.MemberEntity mMemberEntity = mAccount.getMember();
    			if (mMemberEntity != null) {
    				userID = mMemberEntity.getUid();
    				String nickName = mMemberEntity.getNickname();
    			}
    		}
            String actionName = "topicSubCancel";
            String url = readApp.globalAddress + actionName;
            // The request carries the site id as a string, the column id, the member uid and
            // readApp.userOtherId.
            HashMap<String, String> params = SubscribeService.buildSubscribeBaseParams((ReaderApplication.siteId + ""),column.columnId,userID, readApp.userOtherId);
            SubscribeNewsRepository.getInstance().loadUrlWithParams(url,params, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The reply is handled three ways. "true" prunes the shared list and
                        // redraws the rows; "false" only records the failure in resultMap.
                        // Anything else is parsed as a JSON object and its keys are copied into
                        // resultMap, and a parse error is caught and printed.
                        if(result.equals("true")){
                            List<Column> columnList = ReaderApplication.getInstance().columnList;

                            // The explicit iterator allows removal during the loop; removing
                            // through the list inside a for-each loop would throw
                            // ConcurrentModificationException. Every entry with a matching id is
                            // removed, so duplicates go too.
                            for (Iterator iter = columnList.iterator();iter.hasNext();){
                                Column tmp = (Column)iter.next();
                                if (tmp.getColumnId() == column.columnId){
                                    iter.remove();
                                }
                            }
                            // Pointing columns at the shared list keeps this adapter in step with
                            // it, even if the adapter was still on the activity's initial local
                            // list.
                            MyAttentionAdapter.this.columns = ReaderApplication.getInstance().columnList;
                            MyAttentionAdapter.this.notifyDataSetChanged();
                            // When the last followed column is removed, the footer switches to the
                            // no-content message.
                            if (MyAttentionAdapter.this.columns.size() <= 0) {
                				footerView.setText("暂时无关注内容");
                			}
                            ToastUtil.showLongToast(mContext, "取消关注成功！");
                            resultMap.put("success", "true");
                        } else if(result.equals("false")){
                        	resultMap.put("success", "false");
                        }else {
                            JSONObject all = new JSONObject(result);
                            Iterator it = all.keys();
                            while(it.hasNext()){
                                String resultField = it.next().toString();
                                String value = all.get(resultField).toString();
                                resultMap.put(resultField,value);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String ex) {
                   // A failure only shows a toast; the row and the shared list stay unchanged.
                   Toast.makeText(context, "取消订阅失败，稍后再试",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {
                
                }
            });

        }

        /**
         * Stored as the row's tag, so getView can reuse the views it already looked up when a row
         * is recycled.
         */
        public class ViewHolder {

            @Bind(R.id.news_item_title)
            TextView vTitle;
            @Bind(R.id.news_item_abstract)
            TextView vAbstract;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.tv_followed)
            TextView tv_followed;
            @Bind(R.id.columnBtn)
            LinearLayout columnBtn;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    @Override
    public void onColumnClick(String actionName, Column column, HashMap<String,String> resultExc) {
    	 if (resultExc!=null&&resultExc.size() > 0) {
    		 if (resultExc.containsKey("success")) {
    			 String operate_result = resultExc.get("success");
    			 if (!StringUtils.isBlank(operate_result) && "true".equals(operate_result)) {
                     if ("Add".equals(actionName)) {
                         ToastUtil.showToast(mContext, "订阅成功");
                         imgAddSubscirbe.setVisibility(View.GONE);
                         imgCancleSubscribe.setVisibility(View.VISIBLE);
                         Log.i(tag, "订阅: tempColumn:" + this.column);
                         readApp.columnList.add(this.column);
                     } else if ("Cancle".equals(actionName)) {
                         ToastUtil.showToast(mContext, "取消订阅成功");
                         imgAddSubscirbe.setVisibility(View.VISIBLE);
                         imgCancleSubscribe.setVisibility(View.GONE);
                         Log.i(tag, "取消订阅: tempColumn:" + this.column);
                         // remove finds the entry through Column's equals, the same test initData
                         // used to choose which icon to show.
                         readApp.columnList.remove(this.column);
                     }
                     Log.i(tag, "readApp.subscribeColumn:" + readApp.columnList);
    			 }else {
    				 if ("Add".equals(actionName)) {
    					 ToastUtil.showToast(mContext, "订阅失败，请重试");
					}else if ("Cancle".equals(actionName)) {
						ToastUtil.showToast(mContext, "取消订阅失败，请重试");
					}
    				 
				}
			}
         } else {
 			// 请求出错
 			ToastUtil.showToast(mContext, "请求失败");
 		}
        requesting = false;
    }


	@Override
	public void onSubscribedColumnsLoaded(ArrayList<Column> list) {
        readApp.columnList = list;
        adapter.setColumns(readApp.columnList);
        adapter.notifyDataSetChanged();
        if (readApp.columnList != null && readApp.columnList.size() > 0) {
        	footerView.setText("已显示全部内容");
		}else {
			footerView.setText("暂时无关注内容");
		}
        refreshHelper.onRefreshComplete();
        hideProgress();
        LogUtil.logInfo(tag, "readApp.subscribeColumn:" + readApp.columnList);
	}

}
