/*
 * A list footer row holding a title text and a progress bar, inflated once in the constructor and
 * added as this layout's single child. Callers change the text and the bar's visibility through
 * the two setters, or reach the public bar directly.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FooterView extends LinearLayout {
	private Context context = null;
	private TextView textView = null;
	public MaterialProgressBar progressBar = null;
	private LayoutParams containerParams = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	private LayoutParams itemParams = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public FooterView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// Inflating with a null parent drops the layout root's own parameters, so they are set
		// explicitly below before the view is added to this layout.
		View root = LayoutInflater.from(this.context).inflate(
				R.layout.list_item_footer_view_text, null);
		textView = (TextView) root.findViewById(R.id.footer_view_title);
		progressBar = (MaterialProgressBar) root
				.findViewById(R.id.footer_view_progress);
		root.setLayoutParams(itemParams);
		addView(root, containerParams);
	}

	public void setTextView(String text) {
		textView.setText(text);
	}

	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}
}
