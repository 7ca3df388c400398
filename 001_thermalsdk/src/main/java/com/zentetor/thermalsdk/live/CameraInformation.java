package com.zentetor.thermalsdk.live;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * CameraInformation contains information about the connected camera.
 * <p>
 * Its returned by {@link Camera#getCameraInformation()}
 * <p>
 */
public final class CameraInformation implements Cloneable {

    /**
     * Will be the same for all same Model cameras
     */
    @NotNull
    public final String name;

    /**
     * Will be the same for all same Model cameras
     */
    public final String displayName;

    /**
     * Will be the same for all same Model cameras
     */
    public final String description;

    /**
     * Uniquely identify the camera
     */
    public final String serialNumber;

    /**
     * OS image kit name.
     */
    public final String osImageKitName;

    /**
     * SW combination version.
     */
    public final String swCombinationVersion;

    /**
     * Conf kit name.
     */
    public final String confKitName;

    /**
     * The production article
     */
    public final String article;

    /**
     * The production date
     */
    public final String date;

    /**
     * The width of the Image area in number of IR pixels supported
     */
    public final int width;

    /**
     * The height of the image area in number of IR pixels supported
     */
    public final int height;

    /**
     * Firmware revision.
     */
    public final String firmwareRevision;

    /**
     * For external uses only. Builder to instantiate this class.
     */
    public static class Builder {

        /**
         * All properties start null, with width and height at 0. Only name is checked at build();
         * any other unset string is passed on as null, not converted to "" as AdapterInfo and
         * IpSettings do.
         */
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

        /**
         * Set name.
         *
         * @param name will be same for all cameras of same image - will be the same for all Same Model cameras.
         *
         * @return this builder object.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Set display name.
         *
         * @param displayName will be same for all cameras of same image.
         *
         * @return this builder object.
         */
        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        /**
         * Sets description.
         *
         * @param description will be same for all cameras of same image
         *
         * @return this builder object.
         */
        public Builder description(String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets the serial number.
         *
         * @param serialNumber Uniquely identify the camera
         *
         * @return this builder object.
         */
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

        /**
         * Sets the article.
         *
         * @param article. The production article
         *
         * @return this builder object.
         */
        public Builder article(String article) {
            this.article = article;
            return this;
        }

        /**
         * Sets the date.
         *
         * @param date The production date.
         *
         * @return this builder object.
         */
        public Builder date(String date) {
            this.date = date;
            return this;
        }

        /**
         * Sets the width.
         *
         * @param width the width of the Image area in number of IR pixels supported.
         *
         * @return this builder object.
         */
        public Builder width(int width) {
            // Stored as given with no range check, so zero or negative values reach the instance
            // unchanged.
            this.width = width;
            return this;
        }

        /**
         * Sets the height.
         *
         * @param height the height of the Image area in number of IR pixels supported.
         *
         * @return this builder object.
         */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Sets The revision number of the camera's embedded software. The firmware revision of the connected camera is reported in the following format; /patch/update/major/ A zero sequence value indicates that the revision is empty.
         *
         * @param firmwareRevision
         *
         * @return this builder object.
         */
        public Builder firmwareRevision(String firmwareRevision) {
            this.firmwareRevision = firmwareRevision;
            return this;
        }

        /**
         * @return an {@link CameraInformation} based on the current state of {@link CameraInformation.Builder}
         *
         * @throws IllegalStateException if value is null for any required property.
         */
        public CameraInformation build() {
            // name is the only required property. For example, build() without name() throws
            // IllegalStateException with "name object is not allowed to be null". The setters
            // never throw, so this is the only place the failure appears.
            throwIfNull("name", name);
            // Positional call: arguments must stay in constructor order, with width before height.
            // Swapping two String arguments would still compile.
            return new CameraInformation(name, displayName, description, serialNumber, osImageKitName, swCombinationVersion, confKitName, article, date, width, height, firmwareRevision);
        }

    }

    /**
     * Every string is null, name included, and both dimensions are 0. Builder.build() can never
     * produce this state because it rejects a null name.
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
    }

    //Constructor
    CameraInformation(final String name, final String displayName, final String description, final String serialNumber, final String osImageKitName,
                      final String swCombinationVersion, final String confKitName, final String article, final String date, final int width, final int height,
                      final String firmwareRevision) {
        // Stores references as passed with no null checks; the only validation is in
        // Builder.build().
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
    }

    //Overrides
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CameraInformation that = (CameraInformation) o;

        // The two int fields are compared first because they are cheapest. The strings go through
        // Objects.equals because any of them, except a built name, may be null.
        return width == that.width
                && height == that.height
                && Objects.equals(name, that.name)
                && Objects.equals(displayName, that.displayName)
                && Objects.equals(description, that.description)
                && Objects.equals(serialNumber, that.serialNumber)
                && Objects.equals(osImageKitName, that.osImageKitName)
                && Objects.equals(swCombinationVersion, that.swCombinationVersion)
                && Objects.equals(confKitName, that.confKitName)
                && Objects.equals(article, that.article)
                && Objects.equals(date, that.date)
                && Objects.equals(firmwareRevision, that.firmwareRevision);
    }

    @Override
    public int hashCode() {
        // Covers the same twelve fields as equals, so equal instances hash alike; Objects.hash
        // accepts null elements.
        return Objects.hash(name, displayName, description, serialNumber, osImageKitName, swCombinationVersion, confKitName, article, date, width, height, firmwareRevision);
    }

    @Override
    public String toString() {
        // Null fields print as the text null. The labels for osImageKitName and
        // swCombinationVersion are spelled oSImagekitName and sWCombinationVersion, and
        // firmwareRevision is printed without quotes.
        return "CameraInformation{"
                + "name='" + name + '\''
                + ", displayName='" + displayName + '\''
                + ", description='" + description + '\''
                + ", serialNumber='" + serialNumber + '\''
                + ", oSImagekitName='" + osImageKitName + '\''
                + ", sWCombinationVersion='" + swCombinationVersion + '\''
                + ", confKitName='" + confKitName + '\''
                + ", article='" + article + '\''
                + ", date='" + date + '\''
                + ", width=" + width
                + ", height=" + height
                + ", firmwareRevision=" + firmwareRevision
                + '}';
    }

    /**
     * The name argument only labels the message; the null check applies to object.
     */
    private static void throwIfNull(final String name, Object object) {
        if (object == null) {
            throw new IllegalStateException(name + " object is not allowed to be null");
        }
    }
}
