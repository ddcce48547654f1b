// Stand-in for the exocr OCR SDK's bank-card result (exocr.bankcard.EXBankCardInfo): the card
// number read and the card image.
package exocr.bankcard;

import android.graphics.Bitmap;

public class EXBankCardInfo {
    public String strNumbers;
    public Bitmap fullImage;
}
