/*
 * Interface for a lifecycle observer that binds CameraX use cases, unbinds them all, and reports
 * whether one is bound, on API 21 and above.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleObserver;

@RequiresApi(21)
public interface UseCaseBinder extends LifecycleObserver {
    void unbindAll();

    void bindUseCases(@NonNull UseCase... useCases);

    boolean isBound(@NonNull UseCase useCase);
}
