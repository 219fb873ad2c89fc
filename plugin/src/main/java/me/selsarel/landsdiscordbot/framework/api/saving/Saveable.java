package me.selsarel.landsdiscordbot.framework.api.saving;

/**
 * Something a change saver writes to storage once it has changes.
 */
public interface Saveable {

    /**
     * False once the object is gone (deleted or unloaded); it is then no longer saved.
     */
    boolean isValid();

    boolean hasChanges();

    /**
     * The time of the last change, in milliseconds since the epoch.
     */
    long getLastChange();

    /**
     * Whether the object is to be saved on close even without changes.
     */
    boolean isMarkedForSave();

    /**
     * Marks the object as changed now.
     */
    void setChanged();

    /**
     * Called once the object was saved.
     */
    void onSaved();

    /**
     * Orders by the last change, the oldest first.
     */
    default int compareByChange(Saveable other) {
        return Long.compare(getLastChange(), other.getLastChange());
    }
}
