// Stand-in for the analytics connector's internal validation helper (Firebase Analytics connector,
// com.google.firebase.analytics.connector.internal, no public name; named here for what it does).
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ConnectorValidation {
    // Firebase SDKs allowed to log through the connector: Crashlytics, Cloud Messaging, Dynamic
    // Links, In-App Messaging and Remote Config.
    private static final Set<String> ORIGINS = new HashSet<>(Arrays.asList("clx", "fcm", "fdl", "fiam", "frc"));
    // Origins that may log campaign events.
    private static final Set<String> CAMPAIGN_ORIGINS = new HashSet<>(Arrays.asList("fcm", "fdl", "fiam"));
    // Events the measurement service logs itself; no SDK may log them.
    private static final Set<String> RESERVED_EVENTS = new HashSet<>(Arrays.asList(
            "_ac", "_ai", "_aq", "_in", "_ug", "_xa", "_xu", "app_update", "first_open", "session_start"));
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static final int MAX_EVENT_NAME_LENGTH = 40;
    private static final int MAX_PARAM_NAME_LENGTH = 40;
    private static final int MAX_PARAMS = 25;
    private static final int MAX_USER_PROPERTY_NAME_LENGTH = 24;

    private ConnectorValidation() {}

    /** Whether the origin is one of the SDKs allowed to use the connector. */
    public static boolean isAllowedOrigin(String origin) {
        return origin != null && ORIGINS.contains(origin);
    }

    /** Whether the event name and its parameter names are valid and not reserved. */
    public static boolean isValidEvent(String name, Bundle params) {
        if (!isName(name, MAX_EVENT_NAME_LENGTH) || RESERVED_EVENTS.contains(name) || hasReservedPrefix(name)) {
            return false;
        }
        if (params == null) {
            return true;
        }
        if (params.size() > MAX_PARAMS) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isName(key, MAX_PARAM_NAME_LENGTH) || hasReservedPrefix(key)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the origin may set the user property: a valid, unreserved name; "_ln" only from fcm or fiam. */
    public static boolean canSetUserProperty(String origin, String name) {
        if (!isName(name, MAX_USER_PROPERTY_NAME_LENGTH) || hasReservedPrefix(name)) {
            return false;
        }
        if (name.startsWith("_")) {
            return "_ln".equals(name) && ("fcm".equals(origin) || "fiam".equals(origin));
        }
        return true;
    }

    /** Whether the origin may log this event: campaign events ("_cmp") only from campaign origins. */
    public static boolean canLogEvent(String origin, String name, Bundle params) {
        if ("_cmp".equals(name)) {
            return CAMPAIGN_ORIGINS.contains(origin);
        }
        return true;
    }

    // 1..max characters of letters, digits and underscores, starting with a letter or underscore.
    private static boolean isName(String name, int max) {
        if (name == null || name.isEmpty() || name.length() > max) {
            return false;
        }
        char first = name.charAt(0);
        if (!Character.isLetter(first) && first != '_') {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                return false;
            }
        }
        return true;
    }

    private static boolean hasReservedPrefix(String name) {
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
