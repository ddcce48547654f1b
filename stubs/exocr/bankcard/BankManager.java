// Stand-in for the exocr OCR SDK's bank-card scanner (exocr.bankcard.BankManager), a camera device.
// recognize keeps the callback and the activity, as the scanner does while its camera runs; there
// is no camera here, so the answer comes only from whoever plays the scanner (getCallback()).
package exocr.bankcard;

import android.app.Activity;
import android.view.View;

public class BankManager {
    public enum supportOrientations { onlyPortrait }

    private static final BankManager INSTANCE = new BankManager();
    private View view;
    private boolean showLogo;
    private boolean showPhoto;
    private boolean autoFlash;
    private supportOrientations orientation;
    private DataCallBack callback;
    private Activity activity;

    public static BankManager getInstance() {
        return INSTANCE;
    }

    /** A custom scan view; null keeps the scanner's own. */
    public void setView(View view) {
        this.view = view;
    }

    public void showLogo(boolean show) {
        showLogo = show;
    }

    public void setShowPhoto(boolean show) {
        showPhoto = show;
    }

    public void setAutoFlash(boolean auto) {
        autoFlash = auto;
    }

    public void setRecoSupportOrientation(supportOrientations orientation) {
        this.orientation = orientation;
    }

    public void recognize(DataCallBack callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public DataCallBack getCallback() {
        return callback;
    }
}
