// Stand-in for the Adjust SDK: an on/off switch (on by default) and the list of tracked events.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static volatile boolean enabled = true;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<AdjustEvent>();

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void trackEvent(AdjustEvent event) {
        if (enabled) {
            synchronized (trackedEvents) {
                trackedEvents.add(event);
            }
        }
    }
}
