package com.app.eventur.abacus.Utils;

/**
 * Easy listener interface to let any implementing classes know when an update is needed.
 */

public interface OnUpdateListener {
    /**
     * Tells the implementing interface to update if the given boolean is true.
     * @param update Boolean to determine whether or not it's time for an update.
     */
    public void onUpdate(Boolean update);
}
