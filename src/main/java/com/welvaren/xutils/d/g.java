package com.welvaren.xutils.d;

import com.welvaren.xutils.http.RequestParams;

/** Short name of {@link RequestParams}. */
public class g extends RequestParams {
}
