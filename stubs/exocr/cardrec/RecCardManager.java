// Stand-in for the exocr OCR SDK's ID-card scanner (exocr.cardrec.RecCardManager), a camera device.
// There is no camera here: the display settings change nothing, and recognize only keeps the
// callback, so the answer comes from whoever plays the scanner (getCallback()).
package exocr.cardrec;

import android.app.Activity;

import exocr.engine.DataCallBack;

public class RecCardManager {
    public enum scanMode { IMAGEMODE_HIGH }

    public enum cardType { EXOCRCardTypeIDCARD }

    private static final RecCardManager INSTANCE = new RecCardManager();
    private DataCallBack callback;

    public static RecCardManager getInstance() {
        return INSTANCE;
    }

    public void setShowLogo(boolean show) {
    }

    public void setShowPhoto(boolean show) {
    }

    public void setScanMode(scanMode mode) {
    }

    public void recognize(DataCallBack callback, Activity activity, cardType type) {
        this.callback = callback;
    }

    public DataCallBack getCallback() {
        return callback;
    }
}
