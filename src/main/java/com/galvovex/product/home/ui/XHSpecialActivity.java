/*
 * Shows a topic page: a cover image and a title from the extras, then the article list of the
 * topic column. onCreate parses "specialnodeid" into a column id, builds a Column with style "201"
 * for the NewsAdapter, and calls loadArticles. loadArticles fetches the column's articles, parses
 * them into the articles list and shows the empty label or a failure label when needed.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.ApiClient;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.ArticleService;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.ui.adapter.NewsAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题页：题图、标题，下面是专题栏目（specialnodeid）的文章列表。
 */
public class XHSpecialActivity extends AppCompatActivity {
    private ArrayList<HashMap<String, String>> articles = new ArrayList<>();
    private NewsAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_special_activity);
        // Missing extras become an empty bundle, so the title falls back to "专题" and the id falls
        // back to 0.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String title = extras.getString("title");
        String imageUrl = extras.getString("imageUrl2");
        int specialId = 0;
        try {
            // The id arrives as a string: " 12 " is trimmed and parsed to 12, while a non-numeric
            // value is logged and leaves the id at 0.
            specialId = Integer.parseInt(extras.getString("specialnodeid", "0").trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.home_title_text)).setText(title == null ? "专题" : title);
        findViewById(R.id.home_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView cover = (ImageView) findViewById(R.id.special_cover);
        // A blank image address hides the cover view entirely.
        if (StringUtils.isBlank(imageUrl)) {
            cover.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.list_image_default_big).into(cover);
        }
        emptyView = (TextView) findViewById(R.id.special_empty);
        // This Column is built only from the id and the title, with style "201", and is handed to
        // the adapter together with the id, which is passed twice.
        Column column = new Column();
        column.setColumnId(specialId);
        column.setColumnName(title);
        column.setColumnStyle("201");
        adapter = new NewsAdapter(this, articles, specialId, title, specialId, column);
        ((ListView) findViewById(R.id.special_list)).setAdapter(adapter);
        loadArticles(specialId);
    }

    private void loadArticles(int specialId) {
        String url = ArticleService.buildArticlesUrl(ReaderApplication.getInstance().globalAddress, specialId, 0L, 0, 0);
        SubscribeNewsRepository.getInstance().loadUrl(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HashMap<String, Object> map = new HashMap<>();
                try {
                    // Only the "list" field is kept, as raw JSON text under "articles", and handed
                    // to parseArticleList; a missing field gives "[]".
                    map.put("articles", new JSONObject(result).optString("list", "[]"));
                } catch (Exception e) {
                    // If the reply is not valid JSON, the map reaches parseArticleList with no
                    // "articles" entry.
                    e.printStackTrace();
                }
                // The list is cleared and refilled in place, so the adapter keeps the same list
                // object.
                articles.clear();
                articles.addAll(ApiClient.parseArticleList(map));
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String error) {
                // On failure the articles already shown are kept, and the empty label is reused to
                // show the error text.
                emptyView.setText("加载失败");
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
