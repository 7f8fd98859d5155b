/*
 * Adds nothing: this is SpFlagStore's read and write under another name.
 */
package com.welvaren.sdk.util.common.sp;

public class SpWriter extends SpFlagStore {
}
