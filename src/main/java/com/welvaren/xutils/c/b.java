package com.welvaren.xutils.c;

import com.welvaren.xutils.exception.HttpException;

/** Short name of {@link HttpException}, as handed to d.a.d. */
public class b extends HttpException {
	public b(HttpException e) {
		super(e.getExceptionCode(), e.getMessage(), e.getCause());
	}
}
