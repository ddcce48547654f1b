// Stand-in for the exocr OCR SDK's scan status (exocr.cardrec.Status).
package exocr.cardrec;

public enum Status {
    SCAN_SUCCESS
}
