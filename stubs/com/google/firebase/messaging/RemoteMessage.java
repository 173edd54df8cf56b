// Stand-in for Firebase Messaging's RemoteMessage: built from a data map; the "gcm.n.title"/"gcm.n.body" keys make its notification.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * getData drops keys that start with gcm. or google., and a notification exists only when a
 * gcm.n.title or gcm.n.body key is present. The Builder discards its to argument, which the
 * library keeps.
 */
public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    private RemoteMessage(Map<String, String> all) {
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (!e.getKey().startsWith("gcm.") && !e.getKey().startsWith("google.")) data.put(e.getKey(), e.getValue());
        }
        String title = all.get("gcm.n.title");
        String body = all.get("gcm.n.body");
        notification = title != null || body != null ? new Notification(title, body) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static final class Builder {
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
