// Stand-in for the exocr OCR SDK's ID-card scanner (exocr.cardrec.RecCardManager), a camera device.
// recognize keeps the callback and the activity, as the scanner does while its camera runs; there
// is no camera here, so the answer comes only from whoever plays the scanner (getCallback()).
package exocr.cardrec;

import android.app.Activity;

import exocr.engine.DataCallBack;

public class RecCardManager {
    public enum scanMode { IMAGEMODE_HIGH }

    public enum cardType { EXOCRCardTypeIDCARD }

    private static final RecCardManager INSTANCE = new RecCardManager();
    private boolean showLogo;
    private boolean showPhoto;
    private scanMode mode;
    private DataCallBack callback;
    private Activity activity;
    private cardType type;

    public static RecCardManager getInstance() {
        return INSTANCE;
    }

    public void setShowLogo(boolean show) {
        showLogo = show;
    }

    public void setShowPhoto(boolean show) {
        showPhoto = show;
    }

    public void setScanMode(scanMode mode) {
        this.mode = mode;
    }

    public void recognize(DataCallBack callback, Activity activity, cardType type) {
        this.callback = callback;
        this.activity = activity;
        this.type = type;
    }

    public DataCallBack getCallback() {
        return callback;
    }
}
