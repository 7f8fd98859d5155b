/*
 * Bridges sign-in to the VK SDK. hasLib checks that the VK SDK class loads, and init has nothing
 * to set up and reports success. login starts VK login with the friends, wall, photos and groups
 * scopes, and logout calls VKSdk.logout.
 */
package com.welvaren.sdk.third.vk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.third.login.ThirdLoginProvider;
import com.vk.sdk.VKSdk;

/**
 * VK sign-in through the VK SDK. The token comes back through VkEntry.onActivityResult.
 */
class VkLoginProvider implements ThirdLoginProvider {

    @Override
    public boolean init(Context context, SsjjHaiWaiParams params) {
        return true;
    }

    @Override
    public boolean hasLib() {
        // Any Throwable while loading counts as the library being missing.
        try {
            Class.forName("com.vk.sdk.VKSdk");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void login(Activity activity, SsjjHaiWaiParams params) {
        VKSdk.login(activity, "friends", "wall", "photos", "groups");
    }

    @Override
    public void logout() {
        VKSdk.logout();
    }

    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data) {
        // VkEntry.onActivityResult hands results to VKSdk itself.
    }
}
