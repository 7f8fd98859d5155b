// Stand-in for Facebook app events: keeps every logged event (name, parameters, and for purchases
// amount and currency) in order, so a test can see what the SDK sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<Event> events = new ArrayList<Event>();

    /**
     * Ignores the context, which Facebook's logger uses to find the app; every logger here writes
     * to the one shared list.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle params) {
        record(new Event(eventName, params, null, null));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        record(new Event("fb_mobile_purchase", params, amount, currency.getCurrencyCode()));
    }

    private static void record(Event event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public static class Event {
        public final String name;
        public final Bundle params;
        public final BigDecimal amount;
        public final String currency;

        Event(String name, Bundle params, BigDecimal amount, String currency) {
            this.name = name;
            this.params = params == null ? new Bundle() : new Bundle(params);
            this.amount = amount;
            this.currency = currency;
        }
    }
}
