// Stands in for CameraX's InvalidConfigException: an encoder cannot be made with the given settings.
package androidx.camera.video.internal.encoder;

import androidx.annotation.NonNull;

public class InvalidConfigException extends Exception {
    public InvalidConfigException(@NonNull String message) {
        super(message);
    }
}
