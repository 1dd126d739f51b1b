// Stand-in for the Foxit EMB PDF SDK: library set-up and document open/close, with pages read by android.graphics.pdf.PdfRenderer (see README).
package com.rallavex.mfw.pdf.service;

import com.rallavex.mfw.pdf.exception.invalidLicenseException;
import com.rallavex.mfw.pdf.exception.parameterException;

/**
 * The Foxit library is unlocked by a licence key during set-up. This stand-in holds no key, so
 * set-up refuses with invalidLicenseException, as the library does without a valid licence.
 * Documents are read by the platform's PdfRenderer, which has its own decoders, CMaps and fonts.
 */
public class WrapPDFFunc {

    public void InitFoxitFixedMemory(int size) throws parameterException, invalidLicenseException {
        if (size <= 0) {
            throw new parameterException("InitFoxitFixedMemory: size " + size);
        }
        throw new invalidLicenseException("no Foxit licence key: the library is not unlocked");
    }

    /** PdfRenderer decodes JBIG2 itself */
    public void LoadJbig2Decoder() {
    }

    /** PdfRenderer decodes JPEG 2000 itself */
    public void LoadJpeg2000Decoder() {
    }

    /** PdfRenderer carries its own CJK CMaps */
    public void LoadCNSFontCMap() {
    }

    /** PdfRenderer carries its own CJK CMaps */
    public void LoadKoreaFontCMap() {
    }

    /** PdfRenderer carries its own CJK CMaps */
    public void LoadJapanFontCMap() {
    }

    /** PdfRenderer falls back to the system fonts */
    public void SetFontFileMap(String fontFilePath) {
    }

    /** the password is not used: PdfRenderer opens documents without one */
    public FoxitDoc createFoxitDoc(String filePath, String password) {
        return new FoxitDoc(filePath);
    }

    public void closeFoxitDoc(FoxitDoc doc) {
        doc.close();
    }

    /** nothing to free: set-up allocates nothing without a licence */
    public void DestroyFoxitFixedMemory() {
    }
}
