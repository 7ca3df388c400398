/*
 * Immutable record of a camera's identity, firmware and software strings, and image width and
 * height. Instances are usually assembled through the nested Builder: its chained setters collect
 * values, and build() rejects a missing name before calling the package-private full constructor.
 * equals, hashCode and toString all cover the same thirteen fields, so two instances built from
 * identical inputs compare and hash equal. determineF1Type hands the serial number and article to
 * a native method and returns its result unchanged.
 */
package com.zentetor.thermalsdk.live;

import com.zentetor.thermalsdk.image.FlirOneType;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class CameraInformation implements Cloneable {
    /**
     * build() checks this field and no other, so every other string may stay null when its setter
     * is never called.
     */
    @NotNull
    public final String name;
    public final String displayName;
    public final String description;
    public final String serialNumber;
    public final String osImageKitName;
    public final String swCombinationVersion;
    public final String confKitName;
    public final String article;
    public final String date;
    /**
     * These are plain ints with no range check, so an unset builder value arrives as 0.
     */
    public final int width;
    public final int height;
    public final String firmwareRevision;
    public final String hwType;

    /**
     * Each setter overwrites the previous value and returns the same builder, so calls can be
     * chained in any order. build() only reads the fields, so one builder can produce several
     * equal instances or be changed between builds.
     */
    public static class Builder {
        private String name;
        private String displayName;
        private String description;
        private String serialNumber;
        private String osImageKitName;
        private String swCombinationVersion;
        private String confKitName;
        private String article;
        private String date;
        private int width;
        private int height;
        private String firmwareRevision;
        private String hwType;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder serialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public Builder osImageKitName(String osImageKitName) {
            this.osImageKitName = osImageKitName;
            return this;
        }

        public Builder swCombinationVersion(String swCombinationVersion) {
            this.swCombinationVersion = swCombinationVersion;
            return this;
        }

        public Builder confKitName(String confKitName) {
            this.confKitName = confKitName;
            return this;
        }

        public Builder article(String article) {
            this.article = article;
            return this;
        }

        public Builder date(String date) {
            this.date = date;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder firmwareRevision(String firmwareRevision) {
            this.firmwareRevision = firmwareRevision;
            return this;
        }

        public Builder hwType(String hwType) {
            this.hwType = hwType;
            return this;
        }

        /**
         * Checks happen here and not in the setters, so a null passed to name() is only reported
         * when build() runs, as an IllegalStateException reading "name object is not allowed to be
         * null".
         */
        public CameraInformation build() {
            throwIfNull("name", name);
            // The arguments must match the constructor's parameter order exactly; because most of
            // them are Strings, a swap would still compile.
            return new CameraInformation(name, displayName, description, serialNumber, osImageKitName, swCombinationVersion, confKitName, article, date, width, height, firmwareRevision, hwType);
        }
    }

    /**
     * This package-private form leaves every reference field null and both dimensions 0, and it
     * bypasses the builder's name check.
     */
    CameraInformation() {
        this.name = null;
        this.displayName = null;
        this.description = null;
        this.serialNumber = null;
        this.osImageKitName = null;
        this.swCombinationVersion = null;
        this.confKitName = null;
        this.article = null;
        this.date = null;
        this.width = 0;
        this.height = 0;
        this.firmwareRevision = null;
        this.hwType = null;
    }

    CameraInformation(String name, String displayName, String description, String serialNumber, String osImageKitName
            , String swCombinationVersion, String confKitName, String article, String date, int width, int height
            , String firmwareRevision, String hwType) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.serialNumber = serialNumber;
        this.osImageKitName = osImageKitName;
        this.swCombinationVersion = swCombinationVersion;
        this.confKitName = confKitName;
        this.article = article;
        this.date = date;
        this.width = width;
        this.height = height;
        this.firmwareRevision = firmwareRevision;
        this.hwType = hwType;
    }

    /**
     * No work is done in Java: the serial number and article, either of which may be null, go to
     * the native implementation.
     */
    public FlirOneType determineF1Type() {
        return nativeDetermineF1Type(this.serialNumber, this.article);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact runtime class must match; because the class is final, this rejects only null
        // and other types.
        if (o == null || getClass() != o.getClass()) return false;

        CameraInformation that = (CameraInformation) o;

        // Primitives are compared with == and strings with Objects.equals, so two nulls count as
        // equal; this must list the same fields as hashCode.
        return width == that.width &&
                height == that.height &&
                Objects.equals(name, that.name) &&
                Objects.equals(displayName, that.displayName) &&
                Objects.equals(description, that.description) &&
                Objects.equals(serialNumber, that.serialNumber) &&
                Objects.equals(osImageKitName, that.osImageKitName) &&
                Objects.equals(swCombinationVersion, that.swCombinationVersion) &&
                Objects.equals(confKitName, that.confKitName) &&
                Objects.equals(article, that.article) &&
                Objects.equals(date, that.date) &&
                Objects.equals(firmwareRevision, that.firmwareRevision) &&
                Objects.equals(hwType, that.hwType);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen values that equals compares, so equal objects get equal hashes.
        return Objects.hash(name, displayName, description, serialNumber, osImageKitName, swCombinationVersion, confKitName, article, date, width, height, firmwareRevision, hwType);
    }

    @Override
    public String toString() {
        // A null string prints as the text null inside the quotes, for example displayName='null'.
        return "CameraInformation{" +
                "name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", description='" + description + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", oSImagekitName='" + osImageKitName + '\'' +
                ", sWCombinationVersion='" + swCombinationVersion + '\'' +
                ", confKitName='" + confKitName + '\'' +
                ", article='" + article + '\'' +
                ", date='" + date + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", firmwareRevision=" + firmwareRevision +
                ", hwType=" + hwType +
                '}';
    }

    private static native FlirOneType nativeDetermineF1Type(String serialNumber, String article);

    /**
     * The name argument is only the label placed at the start of the exception message.
     */
    private static void throwIfNull(String name, Object object) {
        if (object == null)
        {
            throw new IllegalStateException(name + " object is not allowed to be null");
        }
    }
}
