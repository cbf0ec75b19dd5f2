// Stand-in for the OCR SDK's engine manager (dalravex.engine.EngineManager): there is no native engine here, so it only tracks whether the engine is loaded.
package dalravex.engine;

import android.content.Context;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    private Context context;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    /** Loads the engine for this app; true when it is ready. */
    public boolean init(Context context) {
        this.context = context.getApplicationContext();
        return true;
    }

    public void release() {
        context = null;
    }
}
