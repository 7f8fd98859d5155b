package com.welvaren.sdk.base.ui.widget.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

/**
 * The account field of the login panels: the dropdown account field, whose arrow opens the list
 * of remembered accounts. toggleIcon = dropDownButton = arrowButton, openIcon = arrowUpDrawable,
 * closedIcon = arrowDownDrawable.
 */
public class UsernameField extends com.welvaren.sdk.base.ui.dropdown.input.AccountInputField {
	public final ImageButton toggleIcon;
	public final ImageButton dropDownButton;
	public final Drawable openIcon;
	public final Drawable closedIcon;

	public UsernameField(Context context) {
		super(context);
		toggleIcon = dropDownButton = arrowButton;
		openIcon = arrowUpDrawable;
		closedIcon = arrowDownDrawable;
	}
}
