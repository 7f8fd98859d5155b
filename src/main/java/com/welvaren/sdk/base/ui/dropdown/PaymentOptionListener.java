package com.welvaren.sdk.base.ui.dropdown;

/**
 * Hears a PaymentOptionView: its text changing, its list opening, an option being picked.
 */
public interface PaymentOptionListener {
	void onTextChanged(String text);

	void onDropdownShown();

	void onAdapterItemClick(int position);
}
