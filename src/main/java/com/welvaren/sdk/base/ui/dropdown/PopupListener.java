package com.welvaren.sdk.base.ui.dropdown;

/**
 * Hears a dropdown list open, close, and pick an item.
 */
public interface PopupListener {
	void onAdapterItemClick(int position);

	void onHide();

	void onShow();
}
