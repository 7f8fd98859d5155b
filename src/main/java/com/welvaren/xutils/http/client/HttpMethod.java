/*
 * Names the two request methods, GET and POST, a request can use.
 */
package com.welvaren.xutils.http.client;

public enum HttpMethod {
	GET, POST
}
