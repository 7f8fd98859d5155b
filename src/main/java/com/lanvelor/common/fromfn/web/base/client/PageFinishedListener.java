/*
 * Callback run once a page in the web view finishes loading.
 */
package com.lanvelor.common.fromfn.web.base.client;

/**
 * web页面loading完毕监听
 */
public interface PageFinishedListener {

	void onFinished();
	
}
