package com.lanvelor.common.fromfn.web;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncWrapper;
import com.lanvelor.common.fromfn.web.func.DefaultFuncWrapper;
import com.lanvelor.common.fromfn.web.ext.ExtFuncWrapper;

import java.util.ArrayList;
import java.util.List;

public class FuncRegistry {
	
	private static List<FuncWrapper> wrappers = new ArrayList<>();
	
	/**
	 * Each call starts the static list afresh with a DefaultFuncWrapper, then an ExtFuncWrapper, so
	 * a new bridge gets one set.
	 */
	public static List<FuncWrapper> getWrappers(){
		
		FuncRegistry.wrappers = new ArrayList<>();
		
		FuncRegistry.wrappers.add(new DefaultFuncWrapper());
		
		FuncRegistry.wrappers.add(new ExtFuncWrapper());
		
		return FuncRegistry.wrappers;
	}
	
}
