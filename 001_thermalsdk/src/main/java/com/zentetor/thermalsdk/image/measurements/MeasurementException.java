/*
 * Checked exception used by measurement shapes, for example by offset when the native position
 * lookup returns null.
 */
package com.zentetor.thermalsdk.image.measurements;

public class MeasurementException extends Exception {
    private static final long serialVersionUID = -8615503386776655360L;

    public MeasurementException(String msg) {
        super(msg);
    }
}
