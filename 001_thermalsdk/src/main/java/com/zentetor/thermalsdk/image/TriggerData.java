package com.zentetor.thermalsdk.image;

import java.util.List;

/**
 * EventStream capture information.
 */
class TriggerData {
    private int mCounter;
    private List<TriggerFlags> mFlags;

    /**
     * Determines whether this is valid event data or not.
     *
     * @return always false.
     */
    public boolean getIsValid() {
        return false;
    }

    /**
     * Gets the number of event.
     *
     * @return always 0.
     */
    public int getCounter() {
        return 0;
    }

    /**
     * Determines whether this was triggered.
     *
     * @return always false.
     */
    public boolean getIsTriggered() {
        return false;
    }

    /**
     * Gets the trigger flags.
     *
     * @return always null.
     */
    public List<TriggerFlags> getFlags() {
        return null;
    }

}
