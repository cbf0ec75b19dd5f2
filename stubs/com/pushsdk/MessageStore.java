// Stand-in for the push SDK's message store (com.pushsdk): keeps saved messages by key and bound tags, in memory.
package com.pushsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageStore {

    public static final Map<String, List<PushTagCallback>> messages = new ConcurrentHashMap<>();
    public static final Map<String, TagCallback> tags = new ConcurrentHashMap<>();

    public static void saveMessages(Context context, Map<String, List<PushTagCallback>> byKey) {
        for (Map.Entry<String, List<PushTagCallback>> entry : byKey.entrySet()) {
            String key = entry.getKey() == null ? "" : entry.getKey();
            List<PushTagCallback> list = messages.get(key);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(key, list);
            }
            list.addAll(entry.getValue());
        }
    }

    public static void bindTag(Context context, String tagName, TagCallback callback) {
        if (tagName != null) {
            tags.put(tagName, callback);
        }
    }
}
