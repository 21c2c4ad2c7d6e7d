/*
 * Hosts one member-center list screen, chosen by an integer type read from the start bundle under
 * "mctype". initData stores that type, sets the header title and any extra control through
 * setTitleByType, then puts the matching fragment in the container through loadFragmentByType.
 * currentFragment links loading to the clear-history flow: confirming the dialog wipes the stored
 * records and reloads the current fragment if it is the reading-history list.
 */
package com.galvovex.product.memberCenter.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.newsFragments.MyQuizFragmentV2;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyAttentionListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectionFragmentXz;
import com.galvovex.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyQuestionListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.galvovex.product.util.ReadRecordUtil;

/**
 * 全屏显示
 * Activity中的Fragment
 */
public class MyMemberCenterActivity extends BaseActivity {
    /**
     * These are null until the generated binder has run, and initViewsAndEvents and setTitleByType
     * use them directly.
     */
    @Bind(R.id.tv_home_title) TextView tvHomeTitle;
    @Bind(R.id.view_btn_left) LinearLayout bactT;
    @Bind(R.id.collectionHint) LinearLayout collectionHint;
    @Bind(R.id.clearBtn) LinearLayout clearBtn;
    /**
     * Values 1, 4, 7, 8, 9, 100, 5001 and 5002 pick a title and a fragment; any other value leaves
     * the title empty and adds no fragment.
     */
    private int type;
    private FragmentManager fragmentManager;
    /**
     * Kept by getBundleExtras; initData calls getInt on it directly, so it must be non-null by
     * then.
     */
    private Bundle arguments= null;
    /**
     * Either found in the container or freshly created; reloadReadRecords relies on it to refresh
     * the history list after clearing.
     */
    Fragment currentFragment=null;
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return "个人中心";
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        this.arguments = bundle;
    }

    @Override
    protected void initViewsAndEvents() {
        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setTitleByType makes this control visible only for type 100, so the dialog is reached
        // from the reading-history screen.
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistoryDialog();
            }
        });
    }


    /**
     * Stored so the dialog's own buttons can dismiss it; it is set only when show() returns, so
     * those listeners check it for null.
     */
    AlertDialog deleteDialog;
    /**
     * Shows the dialog asking to clear the reading history.
     *
     */
    private void showClearHistoryDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        View view= View.inflate(this , R.layout.xz_dialog_delete_history,null);
        View tv_delete_cancle= view.findViewById(R.id.tv_delete_cancle);
        tv_delete_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog!=null)
                    deleteDialog.dismiss();
            }
        });

        View tv_delete_submit= view.findViewById(R.id.tv_delete_submit);
        tv_delete_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records are cleared before the reload so the refreshed list reads the emptied
                // store.
                ReadRecordUtil.clearRecords();
                reloadReadRecords();
                if (deleteDialog!=null)
                    deleteDialog.dismiss();
            }
        });
        alert.setView(view).create();
        deleteDialog=alert.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = deleteDialog.getWindow().getAttributes();
        // For example, a display 1080 pixels wide gives 648.0, cast to a width of 648.
        lp.width = (int) (display.getWidth() * 0.6); //宽度为屏幕宽度的0.6
        deleteDialog.getWindow().setAttributes(lp);

    }

    /**
     * Does nothing when no fragment is held or it is another list type.
     */
    private void reloadReadRecords(){
        if (currentFragment!=null) {
            if (currentFragment instanceof MyReadRecordListFragment) {
                ((MyReadRecordListFragment) currentFragment).reload();
            }
        }

    }

    @Override
    protected void loadNetData() {

    }

    @Override
    protected void initData() {
        // A missing key gives 0, which matches no case, so the screen then has no title and no
        // fragment.
        type = arguments.getInt("mctype", 0);
        // Must be set before loadFragmentByType, which looks up and adds the fragment through it.
        fragmentManager = getSupportFragmentManager();
        setTitleByType(type);

        loadFragmentByType(type);
    }


    private void setTitleByType(int type) {
        String title = null;
        // Only types 4 and 100 also reveal a control, the collection hint and the clear-history
        // button; other cases set the title alone.
        switch (type) {
            case 1:
                title = "我的评论";
                break;
            case 4:
                title = "我的收藏";
                collectionHint.setVisibility(View.VISIBLE);
                break;
            case 7:
                title = "系统消息";
                break;
            case 8:
                title = "我的关注";
                break;
            case 9:
                title = "我的提问";
                break;
            case 100:
                title = "阅读历史";
                clearBtn.setVisibility(View.VISIBLE);
                break;

            case 5001:
                title = "我的拍客";
                break;
            case 5002:
                title = "我的爆料";
                break;
        }
        tvHomeTitle.setText(title);
    }

    /**
     * 加载不同的Fragment
     *
     * @param type
     */
    private void loadFragmentByType(int type) {

        // A fragment already in the container, such as one the fragment manager restored after
        // recreation, is kept as is, so a second fragment is not stacked on top.
        currentFragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);//根据视图ID，获取相应的fragment
        if (currentFragment == null) {
            // 根据type的值来来判断要生成的Fragment类型
            switch (type) {
                case 1:
                    //我的评论
                    currentFragment = new MyCommentListFragment();
                    break;
                case 4:
                    //我的收藏
                    autoLoadEnabled = false;
                    currentFragment = new MyCollectionFragmentXz();
                    break;

                case 5001:
                    //我的拍客
                    currentFragment = new MyQuizFragmentV2();
                    // Both quiz types share one fragment class and differ only in the "type"
                    // argument, 5001 or 5002.
                    Bundle bundle=new Bundle();
                    bundle.putInt("type",5001);
                    currentFragment.setArguments(bundle);
                    break;
                case 5002:
                    //我的爆料
                    currentFragment = new MyQuizFragmentV2();
                    Bundle bundle2=new Bundle();
                    bundle2.putInt("type",5002);
                    currentFragment.setArguments(bundle2);
                    break;

                case 7:
                    //系统消息
                    currentFragment=new NewsColumnListFragment();
                    String msgName = "系统消息";
                    // Reuses the bundle variable declared under case 5001, since switch cases
                    // share one scope; a new Bundle is still created here.
                    bundle=new Bundle();
                    Column column=new Column();
                    column.setColumnName(msgName);
                    column.columnId=71;
                    column.columnStyle="";

                    bundle.putInt("theParentColumnID", 0);
                    bundle.putString("theParentColumnName", msgName);
                    bundle.putSerializable("column", column);
                    currentFragment.setArguments(bundle);
                    break;
                case 8:
                    currentFragment=new MyAttentionListFragment();
                    bundle=new Bundle();
                    bundle.putBoolean("isMyFollow", true);
                    currentFragment.setArguments(bundle);
                    break;
                case 9://我的提问
                    currentFragment=new MyQuestionListFragment();
                    break;
                case 100://我的阅读历史
                    currentFragment=new MyReadRecordListFragment();
                    break;
            }

            // Still null for an unmatched type, so the container stays empty; commit() schedules
            // the add rather than running it at once.
            if (currentFragment != null) {
                // 把生成的Fragment加入到主Activity中
                fragmentManager.beginTransaction().add(R.id.fl_member_center_container, currentFragment).commit();
            }
        }
    }

}
