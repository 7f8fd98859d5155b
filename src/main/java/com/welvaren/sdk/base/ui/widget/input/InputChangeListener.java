package com.welvaren.sdk.base.ui.widget.input;

/**
 * Hears every text change of an InputField. Returning true consumes the change: the field then
 * skips its own handling (the clear icon is not updated).
 */
public interface InputChangeListener {
	boolean onInputChange(InputField input, CharSequence text);
}
