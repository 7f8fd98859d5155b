package com.welvaren.social;

/**
 * Result of a VK social action (invite, request).
 */
public interface WelvarenSocialCallback {

    void onSuccess();

    void onFail(String msg);
}
