// Stands in for Firebase Messaging's com.google.firebase.messaging.FirebaseMessaging.
// No push server here: subscribing records the topic.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance = null;
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Only records the topic here; Firebase's own method returns a Task and subscribes through its
     * server.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
    }
}
