/*
 * Base for member-center fragments that load and open the columns of one parent column.
 * readArguments takes the column from the arguments; on first visibility the fragment registers
 * with EventBus and starts a ColumnLoader for it, and onDestroy unregisters. Account change events
 * are passed to bindAccount, and saveColumns keeps its own list of the loaded columns. openColumn
 * routes a column to navigation, launching AlbumLauncher first for some member styles.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;

import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.presenter.ColumnLoader;
import com.galvovex.product.memberCenter.view.MemberCenterColumnView;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.multiplechoicealbun.AlbumLauncher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MemberCenterBaseFragment extends BaseFragment implements MemberCenterColumnView {

    Column column;
    ColumnLoader columnLoader;

    @Override
    protected void readArguments(Bundle bundle) {
        // The arguments must hold a Column under the key "column"; without it column is null.
        column = (Column) bundle.get("column");
    }

    @Override
    protected void setupViews() {

    }

    /**
     * 第一次可见
     */
    @Override
    protected void onFirstUserVisible() {
        LogUtil.logInfo(TAG,TAG+"-onFirstUserVisible-");
        // Registration happens on first visibility, not on creation.
        EventBus.getDefault().register(this);
        // The loader exists only after first visibility, so reloadData does nothing before then.
        columnLoader = new ColumnLoader(context, this,readerApplication, column);
        columnLoader.load();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserChange(UserSession.AccountEvent event) {
        bindAccount(event.account);
    }

    @Subscribe
    public void onColumnDownloadFinish(Column column) {

    }


    protected void openColumn(Column column) {
        // Night-mode columns are not opened at all.
        if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_MEMBER_NIGHT_MODE) {
            return;
        }

        // These member styles, including style 311, launch AlbumLauncher first and are then opened
        // like any other column.
        if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_MEMBER_MESSAGE_MAIN
                || column.getColumnStyleIndex() ==  Column.TYPE_COLUMN_MEMBER_MY_WENBA_TAB || column.getColumnStyleIndex() == 311
                || column.getColumnStyleIndex() == Column.TYPE_COLUMN_MEMBER_MY_HEART || column.getColumnStyleIndex() == Column.TYPE_COLUMN_MEMBER_COMMENT
                || column.getColumnStyleIndex() == Column.TYPE_COLUMN_MEMBER_MY_ACTIVITY) {
            AlbumLauncher.launch(readerApplication,column);
        }
        NewsNavigator.openColumn(context, column, readerApplication);
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * Null until the first saveColumns call.
     */
    protected List<Column> columns;

    @Override
    public void saveColumns(ArrayList<Column> columns) {
        if (this.columns==null){
            this.columns = new ArrayList();
        }
        // The same list object is kept and its contents replaced, so anything holding it sees the
        // new columns.
        this.columns.clear();
        this.columns.addAll(columns);

    }

    @Override
    public void onRequestEnd() {

    }

    /**
     * Asks the existing loader to refresh.
     */
    public void reloadData() {
        if (columnLoader != null) {
            columnLoader.refresh();
        }
    }
}
