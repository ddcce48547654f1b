// Stand-in for the exocr OCR SDK's bank-card scanner (exocr.bankcard.BankManager), a camera device.
// There is no camera here: the display settings change nothing, and recognize only keeps the
// callback, so the answer comes from whoever plays the scanner (getCallback()).
package exocr.bankcard;

import android.app.Activity;
import android.view.View;

public class BankManager {
    public enum supportOrientations { onlyPortrait }

    private static final BankManager INSTANCE = new BankManager();
    private DataCallBack callback;

    public static BankManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
    }

    public void showLogo(boolean show) {
    }

    public void setShowPhoto(boolean show) {
    }

    public void setAutoFlash(boolean auto) {
    }

    public void setRecoSupportOrientation(supportOrientations orientation) {
    }

    public void recognize(DataCallBack callback, Activity activity) {
        this.callback = callback;
    }

    public DataCallBack getCallback() {
        return callback;
    }
}
