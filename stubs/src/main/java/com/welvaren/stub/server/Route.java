// Stand-in for the SDK's own server: one route of StubServer.
package com.welvaren.stub.server;

import java.util.Map;

/** Answers one path: gets the request's parameters (query string and form body) and returns the body. */
public interface Route {
	String handle(Map<String, String> params) throws Exception;
}
