package com.welvaren.sdk.base.login.ui.base;

/**
 * Holds one login panel view. A game may name its own view class (a BaseLoginView with a
 * (Context) constructor) in viewClass; without one the member view is used.
 */
public abstract class BaseLoginPanelHolder {
	public static Class viewClass = null;

	protected Class getViewClass() {
		return viewClass;
	}

	protected abstract String[] getTabNames();
}
