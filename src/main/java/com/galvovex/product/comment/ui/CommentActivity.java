/*
 * Hosts the comment list screen: a back button that closes it, a fixed title, and a
 * CommentListFragmentXz placed in a container with a copy of the launch extras as its arguments.
 */
package com.galvovex.product.comment.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * 评论列表页：标题栏加 CommentListFragmentXz，启动参数原样交给评论列表（稿件图片由 imageUrl 转为 imageUrl2）。
 */
public class CommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        findViewById(R.id.comment_activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extras are copied so that adding imageUrl2 does not change the intent. With no
        // extras, the fragment still gets an empty bundle plus imageUrl2.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        if (!args.containsKey("imageUrl2")) {
            args.putString("imageUrl2", args.getString("imageUrl"));
        }
        ((TextView) findViewById(R.id.comment_activity_title)).setText(R.string.detail_comment_title);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack two lists.
        if (savedInstanceState == null) {
            CommentListFragmentXz fragment = new CommentListFragmentXz();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.comment_activity_container, fragment).commit();
        }
    }
}
