package com.lanvelor.common.fromfn.web;

import com.lanvelor.common.fromfn.web.func.DefaultFuncWrapper;
import com.lanvelor.common.fromfn.web.ext.ExtFuncWrapper;

import java.util.ArrayList;
import java.util.List;

public class FuncRegistry {
	
	private static List wrappers = new ArrayList();
	
	/**
	 * Returns the shared static list itself; each call appends a DefaultFuncWrapper, then an
	 * ExtFuncWrapper.
	 */
	public static List getWrappers(){
		
		FuncRegistry.wrappers.add(new DefaultFuncWrapper());
		
		FuncRegistry.wrappers.add(new ExtFuncWrapper());
		
		return FuncRegistry.wrappers;
	}
	
}
