/*
 * The given list is copied once into the adapter's own list, so later changes to the caller's list
 * do not reach the dropdown. Every row is a centred black TextView of InputField.ROW_HEIGHT dp,
 * and the list reuses rows it hands back. Subclasses override getItemText to show something other
 * than String.valueOf of the item.
 */
package com.welvaren.sdk.base.ui.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.ui.widget.input.InputField;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of a dropdown: one centred text row per item. getItemText decides what a row shows.
 */
public class DropdownAdapter extends BaseAdapter {
	protected final Context context;
	protected final List<Object> items = new ArrayList<Object>();

	public DropdownAdapter(Context context, List<?> items) {
		this.context = context;
		// A null list gives an empty dropdown with a count of 0.
		if (items != null) {
			this.items.addAll(items);
		}
	}

	protected String getItemText(int position) {
		return String.valueOf(items.get(position));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row may come from another position, so every property below is set again.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dp(InputField.ROW_HEIGHT)));
		row.setGravity(Gravity.CENTER);
		row.setTextColor(Color.BLACK);
		row.setText(getItemText(position));
		return row;
	}
}
