/*
 * Logs named analytics events through Firebase Analytics, each with a category and a label
 * parameter. The four product-scan event names are private constants reached only through the
 * getters. Callers pass a getter's value, such as getEVENT_PRODUCTSCAN_SCAN(), as the event
 * argument of sendAnEvent.
 */
package com.dorritor.ja.catalogue.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Sends the app's analytics events to Firebase Analytics. */
public class FirebaseHelper {
    private static final String EVENT_PRODUCTSCAN_SCAN = "productscan_scan";
    private static final String EVENT_PRODUCTSCAN_MANUAL = "productscan_manual";
    private static final String EVENT_PRODUCTSCAN_HISTORY = "productscan_history";
    private static final String EVENT_PRODUCTSCAN_INPUTCODE = "productscan_inputcode";

    private final FirebaseAnalytics analytics;

    public FirebaseHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendAnEvent(String event, String category, String label) {
        // A new Bundle is built for each event, so parameters never carry over from one call to
        // the next.
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("label", label);
        analytics.logEvent(event, params);
    }

    public String getEVENT_PRODUCTSCAN_SCAN() {
        return EVENT_PRODUCTSCAN_SCAN;
    }

    public String getEVENT_PRODUCTSCAN_MANUAL() {
        return EVENT_PRODUCTSCAN_MANUAL;
    }

    public String getEVENT_PRODUCTSCAN_HISTORY() {
        return EVENT_PRODUCTSCAN_HISTORY;
    }

    public String getEVENT_PRODUCTSCAN_INPUTCODE() {
        return EVENT_PRODUCTSCAN_INPUTCODE;
    }
}
