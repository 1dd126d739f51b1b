// Stand-in for the Foxit EMB PDF SDK: library set-up and document open/close (see README).
package com.rallavex.mfw.pdf.service;

import com.rallavex.mfw.pdf.exception.invalidLicenseException;
import com.rallavex.mfw.pdf.exception.parameterException;

/**
 * The Foxit library is unlocked by a licence key during set-up. This stand-in holds no key, so
 * set-up refuses with invalidLicenseException, as the library does without a valid licence, and
 * the library loads nothing and opens no document after that.
 */
public class WrapPDFFunc {

    public void InitFoxitFixedMemory(int size) throws parameterException, invalidLicenseException {
        if (size <= 0) {
            throw new parameterException("InitFoxitFixedMemory: size " + size);
        }
        throw new invalidLicenseException("no Foxit licence key: the library is not unlocked");
    }

    public void LoadJbig2Decoder() {
    }

    public void LoadJpeg2000Decoder() {
    }

    public void LoadCNSFontCMap() {
    }

    public void LoadKoreaFontCMap() {
    }

    public void LoadJapanFontCMap() {
    }

    public void SetFontFileMap(String fontFilePath) {
    }

    /** the library is never unlocked, so the document is invalid */
    public FoxitDoc createFoxitDoc(String filePath, String password) {
        return new FoxitDoc();
    }

    public void closeFoxitDoc(FoxitDoc doc) {
    }

    /** nothing to free: set-up allocates nothing without a licence */
    public void DestroyFoxitFixedMemory() {
    }
}
