/*
 * Adds no members; FuncRegistry registers it after DefaultFuncWrapper.
 */
package com.lanvelor.common.fromfn.web.ext;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.CustomFuncWrapper;

public class ExtFuncWrapper extends CustomFuncWrapper {
	
}
