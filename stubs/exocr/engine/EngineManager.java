// Stand-in for the exocr OCR SDK's engine (exocr.engine.EngineManager), a camera card recognition
// device. initEngine only keeps the application context: there is no recognition engine here.
package exocr.engine;

import android.content.Context;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();
    private Context context;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Context context) {
        this.context = context.getApplicationContext();
    }
}
