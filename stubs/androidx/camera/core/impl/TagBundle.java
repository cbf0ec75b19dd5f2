// Stands in for CameraX's TagBundle: the tags attached to a capture, by key.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class TagBundle {
    private final Map<String, Object> tags;

    public TagBundle(@NonNull Map<String, Object> tags) {
        this.tags = new HashMap<>(tags);
    }

    @Nullable
    public Object getTag(@NonNull String key) {
        return tags.get(key);
    }
}
