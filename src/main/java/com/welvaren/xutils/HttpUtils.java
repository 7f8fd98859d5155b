package com.welvaren.xutils;

/** Other name of {@link HttpClient} (download/send). */
public class HttpUtils extends HttpClient {
}
