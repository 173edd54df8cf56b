// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: a value as text, "" and 0 when the key is absent.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value == null ? "" : value;
    }

    /** Throws IllegalArgumentException (NumberFormatException) when the text is not a number. */
    public long asLong() {
        return value == null ? 0L : Long.parseLong(value.trim());
    }
}
