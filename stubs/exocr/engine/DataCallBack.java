// Stand-in for the exocr OCR SDK's ID-card scan callback (exocr.engine.DataCallBack).
package exocr.engine;

import android.graphics.Bitmap;
import android.os.Parcelable;

import exocr.cardrec.CardInfo;
import exocr.cardrec.Status;

public interface DataCallBack {
    void onRecParticularSuccess(Status status, Parcelable result);

    void onRecSuccess(Status status, CardInfo cardInfo);

    void onRecCanceled(Status status);

    void onRecFailed(Status status, Bitmap cardImg);

    void onCameraDenied();
}
