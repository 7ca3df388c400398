package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.ThermalDelta;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Measurement shape of delta in members.
 */
public class MeasurementDelta extends MeasurementShape {

    /**
     * Delta shapes have no position or size, so MeasurementShapeMovable is not extended.
     */
    @Override
    protected MeasurementShape.MeasurementType getType() {
        return MeasurementShape.MeasurementType.DELTA;
    }

    /**
     * <p>Difference between 2 measurement members.</p>
     *
     * @return Returns the calculated delta between member 1 and member 2.
     */
    public ThermalDelta getDeltaValue() {
        // The result is the difference between the values of member 1 and member 2, as selected by
        // their value types.
        return getDeltaValueNative(mIdentity);
    }

    /**
     * <p>Get the member 1 associated with this delta.</p>
     *
     * @return the shape associated with member 1 of this delta.
     */
    public MeasurementShape getMember1() {
        // May return null, since the native getter is annotated as nullable, for example when no
        // member has been set.
        return getMember1Native(mIdentity);
    }

    /**
     * <p>Get the member 2 associated with this delta.</p>
     *
     * @return the shape associated with member 2 of this delta.
     */
    public MeasurementShape getMember2() {
        return getMember2Native(mIdentity);
    }

    /**
     * Gets the value type for member 1 of this delta.
     *
     * @return member value type enum
     */
    public DeltaMemberValueType getMember1ValueType() {
        return getMember1ValueTypeNative(mIdentity);
    }

    /**
     * Gets the value type for member 2 of this delta.
     *
     * @return member value type enum
     */
    public DeltaMemberValueType getMember2ValueType() {
        return getMember2ValueTypeNative(mIdentity);
    }

    /**
     * Sets member 1 of this delta to the shape passed in.
     *
     * @param member          Shape to be set as Member 1
     * @param member1ValueType Value type of member 1
     */
    public void setMember1(MeasurementShape member, DeltaMemberValueType member1ValueType) {
        // Passes the member's identity together with the ordinal of its MeasurementType.
        // Reordering that enum therefore changes the number the native side receives. The member
        // must not be null.
        setMember1Native(member.mIdentity, member.getType().ordinal(), member1ValueType);
    }

    /**
     * Sets member 2 of this delta to the shape passed in.
     *
     * @param member          Shape to be set as Member 2
     * @param member2ValueType Value type of member 2
     */
    public void setMember2(MeasurementShape member, DeltaMemberValueType member2ValueType) {
        setMember2Native(member.mIdentity, member.getType().ordinal(), member2ValueType);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NotNull
    public String toString() {
        // Includes the base toString and then the current delta value, which is fetched from the
        // native side.
        return "MeasurementDelta [ref=" + super.toString() +
                ", Value=" + getDeltaValue() +
                "]";
    }

    private native ThermalDelta getDeltaValueNative(Guid identity);

    @Nullable
    private native MeasurementShape getMember1Native(Guid identity);

    @Nullable
    private native MeasurementShape getMember2Native(Guid identity);

    @NotNull
    private native DeltaMemberValueType getMember1ValueTypeNative(Guid identity);

    @NotNull
    private native DeltaMemberValueType getMember2ValueTypeNative(Guid identity);

    private native void setMember1Native(Guid member1Identity, int memberType, DeltaMemberValueType
            member1ValueType);

    private native void setMember2Native(Guid member2Identity, int memberType, DeltaMemberValueType
            member2ValueType);
}
