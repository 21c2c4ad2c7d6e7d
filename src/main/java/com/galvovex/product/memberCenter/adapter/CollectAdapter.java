/*
 * Binds a list of string maps to rows that show a title and an optional icon loaded with Glide.
 * Each row reads "theTitle" and "theIcon" through MapValueUtils. The icon view is hidden when the
 * URL is blank. When the app's noImageMode is on, the image loads only while wifiConnected is set.
 */
package com.galvovex.product.memberCenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.view.SelfadaptionImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectAdapter extends BaseAdapter {

	private Activity activity;
	private Context appContext;
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

	private String logTag = "CollectAdapterV1";

	public CollectAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		this.activity = a;
		appContext = a.getApplicationContext();
		this.data = d;
	}

	public int getCount() {
		return this.data.size();
	}

	/**
	 * Returns the boxed position, not the row's map.
	 */
	public Object getItem(int paramInt) {
		return Integer.valueOf(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder holder;
		// A view is reused only when it carries a holder tag; otherwise a new row is inflated and
		// its holder is stored as the tag.
		if (paramView != null && paramView.getTag() != null) {
			holder = (ViewHolder) paramView.getTag();
		} else {
			paramView = LayoutInflater.from(activity).inflate(
					R.layout.mycollent_listview_item, paramViewGroup, false);
			holder = new ViewHolder(paramView);
			paramView.setTag(holder);
		}

		HashMap<String, String> collentItem = this.data.get(paramInt);

		String str = MapValueUtils.getString(collentItem, "theTitle");
		// The title is set only when it is not blank after trimming; otherwise it is cleared.
		if (!StringUtils2.isBlank(str.trim())) {
			holder.tvMycollentItemTitle.setText(str);
		} else {
			holder.tvMycollentItemTitle.setText("");
		}
		String imgUrl = MapValueUtils.getString(collentItem, "theIcon");
		if (!StringUtils2.isBlank(imgUrl)) {
			// 复用的条目可能之前被隐藏
			holder.imgMycollentItemIcon.setVisibility(View.VISIBLE);
			// With noImageMode on and no wifi, the Glide request is cleared and the drawable
			// removed, so a reused row doesn't keep an earlier item's icon. The view itself stays
			// visible but empty.
			if (ReaderApplication.getInstance().appInitializer.noImageMode) {
				if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
					Glide.with(appContext).load(imgUrl).crossFade()
							.centerCrop().into(holder.imgMycollentItemIcon);
				} else {
					Glide.clear(holder.imgMycollentItemIcon);
					holder.imgMycollentItemIcon.setImageDrawable(null);
				}
			} else {
				Glide.with(appContext).load(imgUrl).crossFade().centerCrop()
						.into(holder.imgMycollentItemIcon);
			}
		} else {
			Log.i(logTag, "稿件中没有图片");
			holder.imgMycollentItemIcon.setVisibility(View.GONE);
		}

		return paramView;
	}
	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the caller has to call it
	 * before the new rows appear.
	 */
	public void setData(ArrayList<HashMap<String, String>> data) {
		this.data = data;
	}

	public class ViewHolder {
		@Bind(R.id.img_mycollent_item_icon)
		SelfadaptionImageView imgMycollentItemIcon;
		@Bind(R.id.tv_mycollent_item_title)
		TextView tvMycollentItemTitle;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
