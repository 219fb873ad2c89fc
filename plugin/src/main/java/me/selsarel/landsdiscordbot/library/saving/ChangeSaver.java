/*
 * Batches changed Saveable objects on a timer and hands them to ObjectSaver instances for
 * persistence. Each run combines the entries queued with addPending and any entries the subclass
 * adds in collect. It drops invalid entries, caps the batch at maxSave in compareByChange order,
 * and gives each remaining entry to the first registered saver that accepts it. Changes to pending
 * and every run body are submitted to one single-thread executor, so they execute one at a time in
 * submission order.
 */
package me.selsarel.landsdiscordbot.library.saving;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.framework.api.saving.Saveable;
import me.selsarel.landsdiscordbot.library.tasks.FixedRateTask;
import me.selsarel.landsdiscordbot.core.util.Ratio;

/**
 * Collects registered changes at a fixed interval and saves the applicable ones.
 * Pending entries are not cleared automatically after saving; remove them with removePending.
 */
@SuppressWarnings("unchecked")
public abstract class ChangeSaver extends FixedRateTask {
    /**
     * Used as both the initial delay and the period, and FixedRateTask schedules in milliseconds.
     * The first run therefore comes 5 seconds after construction, then one run every 5 seconds.
     */
    private static final int DEFAULT_PERIOD = 5000;
    private final int maxSave;
    private final int minSaveTime;

    public Collection<Saveable> pending = new ArrayList<>();
    protected final List<ObjectSaver<?>> savers = new ArrayList<>();

    protected final void addSavers(ObjectSaver<?>... savers) {
        this.savers.addAll(Arrays.asList(savers));
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * One thread shared by addPending, removePending and run. This makes every read and write of
     * pending made through these methods happen one after another.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Defaults to at most 10 entries per run and a minSaveTime of 300.
     */
    public ChangeSaver() {
        this(10, 300);
    }

    public final void addPending(Saveable saveable) {
        CompletableFuture.runAsync(() -> {
            // The contains check keeps a saveable from being queued twice.
            if (!this.pending.contains(saveable)) {
                this.pending.add(saveable);
            }
        }, executor).exceptionally(ex -> {
            LandsPlugin.logError("Failed to add to save.", ex);
            return null;
        });
    }

    public final void removePending(Saveable saveable) {
        CompletableFuture.runAsync(() -> this.pending.remove(saveable), executor).exceptionally(ex -> {
            LandsPlugin.logError("Failed to remove from to save.", ex);
            return null;
        });
    }

    /**
     * Create and managed intervalled changes by saver
     *
     * @param maxSave        Max amount of elements to save per interval
     * @param min_save_time_over Minimum time since last modify to be saved
     */
    public ChangeSaver(int maxSave, int min_save_time_over) {
        super(DEFAULT_PERIOD, DEFAULT_PERIOD);

        this.maxSave = maxSave;
        this.minSaveTime = min_save_time_over;

        // Scheduling starts inside the constructor. The executor field is already initialized by
        // then, because field initializers run before this line.
        start();
    }

    /**
     * Subclasses add further entries to the batch here. The list already holds a copy of pending.
     */
    public abstract void collect(List<Saveable> toSave);

    protected final void distribute(List<Saveable> toSave) {
        for (Saveable saveable : toSave) {
            for (ObjectSaver<?> saver : savers) {
                // The first matching saver wins, so registration order decides which saver gets an
                // entry that several savers accept.
                if (saver.accepts(saveable)) {
                    saver.add(saveable);
                    break;
                }
            }
        }
    }

    private void saveAll(List<Saveable> toSave) {
        if (toSave.isEmpty()) {
            return;
        }

        LandsPlugin.debug("ChangeSaver", "Got " + toSave.size() + " objects to save.");
        toSave.removeIf(s -> {
            if (!s.isValid()) {
                // This is queued on the same executor that is running this method, so the removal
                // only happens after the current run finishes.
                removePending(s);
                return true;
            }

            return false;
        });

        LandsPlugin.debug("ChangeSaver", "After filtering: " + toSave.size() + " Max: " + this.maxSave);

        if (toSave.isEmpty()) {
            return;
        }

        // Example: with maxSave 10 and 25 valid entries, the list is sorted by compareByChange and
        // only the first 10 are saved. Entries taken from pending stay queued for later runs.
        if (toSave.size() > this.maxSave) {
            toSave.sort(Saveable::compareByChange);
            toSave = toSave.subList(0, this.maxSave);
        }

        // Clearing first makes each saver's size count only this batch.
        savers.forEach(ObjectSaver::clear);
        distribute(toSave);

        int count = 0;

        // Sizes are read before save, because a completed save clears the saver's items.
        for (ObjectSaver<?> saver : savers) {
            count += saver.size();
            saver.save();
        }

        // A mismatch means some entries were accepted by no saver and were not saved.
        if (count != toSave.size()) {
            LandsPlugin.logError("Collection saver amount out of sync", new IllegalStateException());
        }
    }

    private volatile boolean running = true;

    @Override
    public void run() {
        // If a tick arrives while the previous batch is still on the executor, the tick is
        // skipped. The flag is set back to true on success, on failure and in thenRun.
        if (!running) {
            return;
        }

        this.running = false;

        CompletableFuture.runAsync(() -> {
            if (!LandsPlugin.getInstance().getPlugin().isEnabled()) {
                return;
            }

            List<Saveable> toSave = new ArrayList<>(this.pending);

            // collect only tops up the copy when pending alone doesn't fill a batch.
            if (toSave.size() < this.maxSave) {
                try {
                    collect(toSave);
                } catch (Throwable ex) {
                    handleError(ex, "Failed to collect saveables.");
                }
            }

            saveAll(toSave);
            running = true;
        }, executor).exceptionally(ex -> {
            handleError(ex, "Failed to run change saver.");
            running = true;
            return null;
        }).thenRun(() -> running = true);
    }

    /**
     * An entry needs saving only if it has changes and Ratio.elapsedSince reports at least
     * minSaveTime since its last change.
     */
    protected boolean needsSave(Saveable changeSaveable) {
        return changeSaveable.hasChanges() && Ratio.elapsedSince(changeSaveable.getLastChange()) >= this.minSaveTime;
    }

    public static <T extends Saveable> Collection<T> filterForClose(Collection<T> saveables) {
        try {
            return saveables.stream().filter(c -> c.hasChanges() || c.isMarkedForSave()).collect(Collectors.toList());
        } catch (Throwable ex) {
            LandsPlugin.logError("Failed to filter saveables for close save", ex);
            // If filtering fails, the unfiltered input is returned, so a save on close includes
            // everything rather than nothing.
            return saveables;
        }
    }
}
