// Stand-in for the exocr OCR SDK's recognised text item (exocr.cardrec.RecoItem): the field's name
// on the card and the text read for it.
package exocr.cardrec;

public class RecoItem {
    public String KeyWord;
    public String OCRText;

    public RecoItem(String keyWord, String ocrText) {
        KeyWord = keyWord;
        OCRText = ocrText;
    }
}
