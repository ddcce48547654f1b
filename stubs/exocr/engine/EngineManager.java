// Stand-in for the exocr OCR SDK's engine (exocr.engine.EngineManager), a camera card recognition
// device. There is no recognition engine here, so initEngine has nothing to start.
package exocr.engine;

import android.content.Context;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Context context) {
    }
}
