/*
 * Stand-in for Firebase Cloud Messaging's message (Google's push service, which can't be reached
 * from here): made from a delivery's extras, the message id under "google.message_id" and every
 * other string extra as data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    static final String MESSAGE_ID = "google.message_id";

    private final Map<String, String> data = new HashMap<>();
    private final String messageId;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!key.equals(MESSAGE_ID) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        messageId = extras.getString(MESSAGE_ID);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }
}
