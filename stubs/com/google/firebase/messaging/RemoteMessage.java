// Stand-in for Firebase Cloud Messaging's RemoteMessage: a sender and a notification body.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final String from;
    private final Notification notification;

    public RemoteMessage(String from, String body) {
        this.from = from;
        this.notification = new Notification(body);
    }

    public String getFrom() {
        return from;
    }

    /**
     * Never null here, unlike Firebase, which gives null for data-only messages.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
