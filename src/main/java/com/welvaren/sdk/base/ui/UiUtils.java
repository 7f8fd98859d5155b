package com.welvaren.sdk.base.ui;

/**
 * The dropdown widgets' name for DensityUtil: dp and createStateDrawable are inherited from it.
 */
public class UiUtils extends DensityUtil {
}
