package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.ThermalValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reference measurement shape.
 */
public class MeasurementReference extends MeasurementShape {

    @Override
    protected MeasurementShape.MeasurementType getType() {
        return MeasurementShape.MeasurementType.REFERENCE;
    }

    /**
     * <p>Value of this reference.</p>
     *
     * @return ThermalValue representing the value.
     */
    public ThermalValue getValue() {
        // May return null, since the native getter is annotated as nullable; toString then prints
        // "null" for the value.
        return getValueNative(mIdentity);
    }

    /**
     * <p>Sets the value of this reference.</p>
     *
     * @throws MeasurementException when this object has been invalidated (i.e. probably removed).
     */
    public void setValue(ThermalValue value) throws MeasurementException {
        // A removed reference throws MeasurementException before any native call.
        checkValid();
        setValueNative(mIdentity, value);
    }

    @Nullable
    private native ThermalValue getValueNative(Guid identity);

    private native void setValueNative(Guid identity, ThermalValue value);

    @SuppressWarnings("NullableProblems")
    @Override
    @NotNull
    public String toString() {
        return "MeasurementReference [ref=" + super.toString() +
                ", Value=" + getValue() +
                "]";
    }
}
