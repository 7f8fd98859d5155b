package com.welvaren.sdk.util.common;

import java.lang.reflect.Method;

public class ReflectionUtil {
	/**
	 * Calls methodName on target (or, when isStatic, on the class itself). The class is loaded by
	 * name through loader, or this class's loader when null; null types and args mean no
	 * arguments.
	 */
	public static Object invoke(String className, Object target, ClassLoader loader, String methodName, boolean isStatic, Class<?>[] types, Object[] args) throws Exception {
		Class<?> cls = target != null ? target.getClass() : Class.forName(className, true, loader != null ? loader : ReflectionUtil.class.getClassLoader());
		Method method = cls.getMethod(methodName, types != null ? types : new Class<?>[0]);
		return method.invoke(isStatic ? null : target, args != null ? args : new Object[0]);
	}
}
