/*
 * Shows a column's title and, for two specific column ids, a block of text read from a raw
 * resource, using its own layout that includes a txtView. Unlike the other column activities, it
 * adds no fragment. initFragment does nothing, so fragment stays null, isNotTabPager is always
 * true and the title bar always shows the column name. initData reads the column from the bundle
 * kept by readExtras, sets the title, then chooses the text by columnId.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ColumnFragmentActivity4 extends BaseActivity {
    private Bundle arguments=null;

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;

    @Bind(R.id.title_submit)
    TextView rightBtn;


    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    @Bind(R.id.view_btn_left)
    LinearLayout bactT;

    @Bind(R.id.txtView)
    TextView txtView;

    private Column column;
    private FragmentManager fragmentManager;
    private Fragment fragment;
    @Override
    protected int getLayoutId() {
        // This layout must contain txtView as well as the title-bar views, or binding fails.
        return R.layout.member_center_activity_fullscreen3;
    }
    @Override
    protected void initOthers() {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }
    @Override
    protected void readExtras(Bundle savedInstanceState) {    arguments=savedInstanceState;    }
    @Override
    protected String getActivityTitle() {
        return "个人中心";
    }

    @Override
    protected void initListeners() {
        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }




    @Override
    protected void initData() {
        column = (Column) arguments.getSerializable("column");
        fragmentManager = getSupportFragmentManager();
        initFragment();

        if (isNotTabPager()) {
            showColumnTitle();
        }else {
            hideTitleBar();
        }

        // Any other id leaves txtView with whatever text the layout gives it.
        if(column.columnId==245){//会员条款
            txtView.setText(getTermsText());
        }else if(column.columnId==246){//会员声明
            txtView.setText(getStatementText());
        }
    }
    /**
     * Reads the raw resource line by line with the default charset and joins the lines with no
     * separator, because readLine drops line endings. For example, a file holding "a", a newline,
     * then "b" yields "ab". Any exception during reading returns an empty string instead of
     * partial text, and the reader is closed in finally with any close failure ignored.
     */
    public String getStatementText(){
        String str ="";
        BufferedReader br = null;
        try {
            InputStreamReader isr =new InputStreamReader(getResources().openRawResource(R.raw.shengming));
            br =new BufferedReader(isr);
            String temp="";
            while((temp = br.readLine())!=null){
                str += temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (br != null) try { br.close(); } catch (Exception ignored) { }
        }
        return str;
    }
  /**
   * Uses the same reading and error handling as getStatementText, applied to a different raw
   * resource.
   */
  public String getTermsText(){
      String str ="";
      BufferedReader br = null;
      try {
          InputStreamReader isr =new InputStreamReader(getResources().openRawResource(R.raw.tiaokuan));
          br =new BufferedReader(isr);
          String temp="";
          while((temp = br.readLine())!=null){
              str += temp;
          }
      } catch (Exception e) {
          e.printStackTrace();
          return "";
      } finally {
          if (br != null) try { br.close(); } catch (Exception ignored) { }
      }
      return str;
  }
    private void hideTitleBar() {
        title_bar_layout.setVisibility(View.GONE);
    }
    private boolean isNotTabPager() {
        return !(fragment instanceof TabViewPagerFargment);
    }

    private void showColumnTitle() {
        String columnName = column.getColumnName();

        tvHomeTitle.setText(columnName);
    }
    private void initFragment() {


    }



    @Override
    public boolean isSwipeAllowed(float fromX, float toX) {
        // Same rule as the other column activities: false only for style indexes 301 and 1000001.
        int i = column.getColumnStyleIndex();
        return  i!= 301 && i != 1000001;
    }

}
