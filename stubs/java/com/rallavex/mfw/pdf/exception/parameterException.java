// Stand-in for the Foxit EMB PDF SDK: thrown for an argument the library cannot use (see README).
package com.rallavex.mfw.pdf.exception;

public class parameterException extends Exception {
    public parameterException(String message) {
        super(message);
    }
}
