// Stand-in for the exocr OCR SDK's ID-card result (exocr.cardrec.CardInfo): the page read (1 front,
// 2 back), the recognised items and the card image.
package exocr.cardrec;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class CardInfo {
    public int pageType;
    public List<RecoItem> itemArray = new ArrayList<>();
    public Bitmap cardImg;
}
