// Stand-in for the Facebook SDK's core class: present so that the SDK's library check finds it.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }
}
