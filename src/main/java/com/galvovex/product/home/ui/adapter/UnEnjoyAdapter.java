/*
 * Shows a list of names as grid cells, drawing each cell whose position is in selectedPositions
 * with white text and the second border drawable, and every other cell in dark grey with the
 * first. setSelectedPositions swaps the selection and redraws.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;

import java.util.ArrayList;

public class UnEnjoyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> names = new ArrayList<>();
	protected String tag = "RecommendUnEnjoyAdapter";
	private Context context;
	private ArrayList<Integer> selectedPositions = new ArrayList<>();


	/**
	 * Leaves inflater and context null, so getView needs the two-argument constructor.
	 */
	public UnEnjoyAdapter() {
		super();
	}

	public UnEnjoyAdapter(Context context, ArrayList<String> names) {
		super();
		this.context = context;
		this.names = names;
		inflater = LayoutInflater.from(context);
	}

	public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
		this.selectedPositions = selectedPositions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so highlight styling never carries over from a
		// reused view.
		convertView = inflater.inflate(R.layout.unenjoy_gridview_item, parent,
				false);
		TextView tv = (TextView) convertView.findViewById(R.id.unenjoy_item_text);
		tv.setText(names.get(position));
		// Stays -1 unless the position is found; e.g. with selections [2, 5], position 5 is
		// highlighted and position 3 is not.
		int pos = -1;
		if (selectedPositions != null && selectedPositions.size() > 0){
			for (int i = 0 ; i < selectedPositions.size() ; i++){
				int selectedposition = selectedPositions.get(i);
				if (selectedposition == position) {
					pos = selectedposition;
					break;
				}
			}
		}
  		if (position == pos) {
			tv.setTextColor(context.getResources().getColor(R.color.white));
			tv.setBackgroundResource(R.drawable.border_bg_textview_cornner2);
		} else {
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setBackgroundResource(R.drawable.border_bg_textview_cornner);
		}
		return convertView;

	}

}
