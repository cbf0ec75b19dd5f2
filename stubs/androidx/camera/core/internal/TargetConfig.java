// Stands in for CameraX's TargetConfig: a config carrying the target class and target name options.
package androidx.camera.core.internal;

import androidx.camera.core.impl.ReadableConfig;

public interface TargetConfig<T> extends ReadableConfig {

    Option<Class<?>> OPTION_TARGET_CLASS = Option.create("camerax.core.target.class", Class.class);

    Option<String> OPTION_TARGET_NAME = Option.create("camerax.core.target.name", String.class);
}
