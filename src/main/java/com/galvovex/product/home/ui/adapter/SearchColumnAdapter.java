/*
 * Lists Column search results, each row showing name, description and icon, plus an add or cancel
 * button chosen by whether the app's columnList contains the column. The buttons set
 * application.isLoading and hand the column and the search values from setSearchParams to the
 * listener, which they call without a null check, so it must be set first. Tapping the row opens
 * HomeColumnNewsListActivity for that column.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.controller.ColumnSubscribeListener;
import com.galvovex.product.home.ui.HomeColumnNewsListActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchColumnAdapter extends BaseAdapter {
	private String tag = "SearchColumnAdapter";
	private ReaderApplication application = null;
	private List<String> names = null;
	private Context context;
	private Activity activity;
	/**
	 * Defaults passed to the listener until setSearchParams replaces them.
	 */
	private String type = "-1";
	private String searchWord = "";
	private String searchExtra = "";
	private ColumnSubscribeListener listener;

	public void setListener(ColumnSubscribeListener listener) {
		this.listener = listener;
	}

	public void setSearchParams(String type, String searchWord, String searchExtra) {
		this.type = type;
		this.searchWord = searchWord;
		this.searchExtra = searchExtra;
	}

	private ArrayList<Column> columns;

	public SearchColumnAdapter(ReaderApplication application, Context context,
							   ArrayList<Column> columns) {
		this.application = application;
		// The context is cast to Activity, so the constructor throws ClassCastException for any
		// other context.
		this.activity = (Activity) context;
		this.context = context;
		this.columns = columns;
	}

	/**
	 * Swaps the list without notifying; rows change only when notifyDataSetChanged runs.
	 */
	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return (columns == null) ? 0 : columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// A new row is inflated on every call and convertView is ignored, so no state from other
		// rows carries over.
		view = View.inflate(context, R.layout.searchcolumn_listitem, null);

		TextView columtitle = (TextView) view
				.findViewById(R.id.searchcolumn_item_columnname);
		ImageView img = (ImageView) view
				.findViewById(R.id.searchcolumn_item_image);
		TextView sendcount = (TextView) view
				.findViewById(R.id.searchcolumn_item_info);
		ImageView right_add = (ImageView) view
				.findViewById(R.id.searchcolumn_right_add);
		ImageView right_cancel = (ImageView) view
				.findViewById(R.id.searchcolumn_right_cancel);

		final Column column = columns.get(position);

		if (column != null) {
			// 设置title
			String title = column.getColumnName();
			String desc = column.getDescription();
			// A blank title or description leaves the layout's default text.
			if (!StringUtils.isBlank(title)) {
				columtitle.setText(title);
			}
			if (!StringUtils.isBlank(desc)) {
				sendcount.setText(desc);
			}

			// 设置图片
			String icon = column.getPadIcon();
			// The pad icon is preferred; the phone icon is used only when it is blank.
			if (StringUtils.isBlank(icon)) {
				icon = column.getPhoneIcon();
			}
			// In no-image mode the icon loads only on Wi-Fi; otherwise the logo is shown.
			if (application.appInitializer.noImageMode) {
				if (application.appInitializer.wifiConnected) {
					Glide
							.with(context)
							.load(icon)
							.centerCrop().crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo).into(img);
				} else {
					img.setImageResource(R.drawable.nflogo);
				}
			}else {
				Glide.with(context)
						.load(icon)
						.centerCrop().crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.nflogo).into(img);
			}

			// Membership uses List.contains, so it depends on how Column defines equality.
			if (application.columnList != null
					&& application.columnList.size() > 0
					&& application.columnList.contains(column)) {
				right_add.setVisibility(View.GONE);
				right_cancel.setVisibility(View.VISIBLE);
			} else {
				right_add.setVisibility(View.VISIBLE);
				right_cancel.setVisibility(View.GONE);
			}

			right_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isLoading is set before the listener runs.
					application.isLoading = true;
					int columnId = column.getColumnId();
					String columnName = column.getColumnName();
					Log.i(tag, "onClick: position:" + position + ",columnId:"
							+ columnId + ",columnName:" + columnName);
					listener.onSubscribe(column, type,searchWord,searchExtra);
				}
			});
			right_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					application.isLoading = true;
					int columnId = column.getColumnId();
					String columnName = column.getColumnName();
					Log.i(tag, "onClick: position:" + position + ",columnId:"
							+ columnId + ",columnName:" + columnName);
					// Unlike subscribe, unsubscribe does not pass the search word.
					listener.onUnsubscribe(column, type,searchExtra);
				}
			});
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The column id goes as a string under thisAttID, and the whole column as a
				// Serializable.
				bundle.putString(
						"thisAttID",
						"" + column.getColumnId());
				bundle.putSerializable("column",
						column);
				bundle.putString("columnName", column.getColumnName());
				bundle.putBoolean("isFromSubscribe", true);
				intent.putExtras(bundle);
				intent.setClass(context, HomeColumnNewsListActivity.class);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
