// Stands in for Firebase Messaging's com.google.firebase.messaging.RemoteMessage.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            // Keeps every non-null extra; Firebase's getData leaves out reserved keys such as
            // from.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    map.put(key, String.valueOf(value));
                }
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getData() {
        return data;
    }
}
