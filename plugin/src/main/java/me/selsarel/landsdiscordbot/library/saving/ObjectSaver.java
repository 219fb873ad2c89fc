package me.selsarel.landsdiscordbot.library.saving;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.framework.api.saving.Saveable;

/**
 * Collects the elements targeted by this saver and saves them.
 */
public abstract class ObjectSaver<T extends Saveable> {
    protected final Collection<T> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public final void add(Saveable t) {
        // The cast is unchecked, so callers must check accepts first; an item of the wrong type
        // only fails later, when used as T.
        this.items.add((T) t);
    }

    /**
     * Checks if ChangeSaveable element is targeted by this saver.
     *
     * @param t ChangeSaveable element to check
     * @return True if element is targeted by this saver
     */
    public abstract boolean accepts(Object t);

    /**
     * Amount of last collected items for save.
     *
     * @return Items amount
     */
    public final int size() {
        // Counts the items collected since the last clear; save clears them once doSave completes.
        return items.size();
    }

    /**
     * Clears the collected items.
     */
    protected final void clear() {
        items.clear();
    }

    /**
     * Saves the collected elements and clears them afterwards.
     */
    public final CompletableFuture<Void> save() {
        if (items.isEmpty()) {
            // With nothing collected, doSave is never called.
            return CompletableFuture.completedFuture(null);
        }

        // Only the first item is logged, as a sample of the batch.
        LandsPlugin.debug("ChangeSaver", "Saving " + items.size() + " objects of type: " + items.iterator().next().toString() + " (Sample entry)");
        // onSaved is called only after a successful save. On failure the items are still dropped
        // and the error is logged, so the returned future always completes normally.
        return doSave().thenRun(() -> {
            // If the save was successful
            items.forEach(Saveable::onSaved);
            this.clear();
        }).exceptionally(ex -> {
            LandsPlugin.logError("Failed to save collection", ex);
            this.clear();
            return null;
        });
    }

    /**
     * Do save for all collected elements. Clear will be called automatically.
     */
    protected abstract CompletableFuture<Void> doSave();
}
