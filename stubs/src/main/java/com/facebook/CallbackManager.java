// Stand-in for the Facebook SDK's CallbackManager: routes the activity result of a Facebook login
// (by its request code) to the callback registered for it.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();

    public interface Handler {
        void onActivityResult(int resultCode, Intent data);
    }

    public void registerCallback(int requestCode, Handler handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
