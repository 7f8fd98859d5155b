/*
 * Adds no members; FuncRegistry registers it before ExtFuncWrapper.
 */
package com.lanvelor.common.fromfn.web.func;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.CustomFuncWrapper;

public class DefaultFuncWrapper extends CustomFuncWrapper {
	
}
