package com.welvaren.sdk.base.ui.dropdown;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a list row selects that position, closes the list and tells the popup's listener.
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final AccountDropdownPopup popup;

	PopupItemClickListener(AccountDropdownPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.selectedPosition = position;
		popup.hide();
		if (popup.listener != null) {
			popup.listener.onAdapterItemClick(position);
		}
	}
}
