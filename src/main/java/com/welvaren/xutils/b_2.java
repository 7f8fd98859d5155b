package com.welvaren.xutils;

/** Short name of {@link HttpClient}. */
public class b_2 extends HttpClient {
}
