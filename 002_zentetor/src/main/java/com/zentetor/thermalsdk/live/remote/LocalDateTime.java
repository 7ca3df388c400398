/*
 * Holds a camera date and time as six integer fields that are compared by value. The constructor
 * checks no ranges, so each field is kept as given.
 */
package com.zentetor.thermalsdk.live.remote;

import java.util.Objects;

/**
 * A date and time of day without a time zone, as the camera keeps it.
 */
public final class LocalDateTime {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;

    public LocalDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Two values are equal only when all six fields match, and hashCode covers the same six
     * fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalDateTime that = (LocalDateTime) o;
        return year == that.year && month == that.month && day == that.day &&
                hour == that.hour && minute == that.minute && second == that.second;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day, hour, minute, second);
    }

    @Override
    public String toString() {
        // Pads the year to four digits and every other field to two. For example, a year of 5
        // prints as 0005 and a minute of 7 prints as 07.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }
}
