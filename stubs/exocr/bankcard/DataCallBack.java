// Stand-in for the exocr OCR SDK's bank-card scan callback (exocr.bankcard.DataCallBack).
package exocr.bankcard;

import android.graphics.Bitmap;

public abstract class DataCallBack {
    public abstract void onCameraDenied();

    public abstract void onRecCanceled(int code);

    public abstract void onRecFailed(int code, Bitmap image);

    public abstract void onRecSuccess(int code, EXBankCardInfo info);
}
