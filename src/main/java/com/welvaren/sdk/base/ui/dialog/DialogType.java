/*
 * Picks which layout DialogFactory.createDialogByType builds.
 */
package com.welvaren.sdk.base.ui.dialog;

/**
 * 对话框类型枚举
 */
public enum DialogType {
    TYPE_ONE,
    TYPE_TWO,
    TYPE_THREE
}
