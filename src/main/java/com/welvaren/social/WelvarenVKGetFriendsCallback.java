package com.welvaren.social;

import org.json.JSONArray;

/**
 * Result of a VK friend list query: each entry holds id, name, photo and photot.
 */
public interface WelvarenVKGetFriendsCallback {

    void onGetFriendsSuccess(JSONArray friends);

    void onFail(String msg);
}
