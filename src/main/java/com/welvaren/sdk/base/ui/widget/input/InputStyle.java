package com.welvaren.sdk.base.ui.widget.input;

/**
 * Look shared by the input field family and the panels around them.
 */
public interface InputStyle {
	/** Border and divider colour of the fields. */
	int borderColor = 0xFFD6D6D6;
	/** Height of one field row, in dp. */
	int fieldHeight = 40;
}
