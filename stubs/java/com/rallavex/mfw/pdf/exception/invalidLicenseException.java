// Stand-in for the Foxit EMB PDF SDK: thrown when the library is not unlocked by a licence (see README).
package com.rallavex.mfw.pdf.exception;

public class invalidLicenseException extends Exception {
    public invalidLicenseException(String message) {
        super(message);
    }
}
