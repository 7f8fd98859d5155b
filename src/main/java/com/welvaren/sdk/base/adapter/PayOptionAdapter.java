package com.welvaren.sdk.base.adapter;

import android.content.Context;

import com.welvaren.sdk.base.ui.dropdown.DropdownAdapter;
import com.welvaren.sdk.pay.model.PayOption;

import java.util.List;

/**
 * Dropdown adapter of payment options; each row shows the option's name.
 */
public class PayOptionAdapter extends DropdownAdapter {

	public PayOptionAdapter(Context context, List<PayOption> options) {
		super(context, options);
	}

	@Override
	protected String getItemText(int position) {
		return ((PayOption) getItem(position)).getName();
	}
}
