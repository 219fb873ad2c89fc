/*
 * Tests ChangeSaver, which gathers Saveable items from its pending queue and its collect hook and
 * hands each one to a registered ObjectSaver. Saving happens on the saver's executor. Item is a
 * bare Saveable whose flags the tests set directly and whose saved counter shows which items were
 * reported as stored. Saver records each batch that doSave receives. Other tests cover
 * filterForClose and an ObjectSaver whose save fails.
 */
package me.selsarel.landsdiscordbot.library.saving;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.framework.api.saving.Saveable;

import org.junit.jupiter.api.Test;

class ChangeSaverTest {

    /**
     * saved counts onSaved calls, which is how the assertions tell which items a saver reported as
     * written.
     */
    static class Item implements Saveable {
        final long lastChange;
        boolean valid = true, changes, marked;
        int saved;

        Item(long lastChange) {
            this.lastChange = lastChange;
        }

        public boolean isValid() { return valid; }
        public boolean hasChanges() { return changes; }
        public long getLastChange() { return lastChange; }
        public boolean isMarkedForSave() { return marked; }
        public void setChanged() { changes = true; }
        public void onSaved() { saved++; }
    }

    /**
     * Exists only so the othersOnly saver can pick items by type.
     */
    static class Other extends Item {
        Other(long lastChange) {
            super(lastChange);
        }
    }

    /**
     * With othersOnly set it accepts only Other instances; otherwise it accepts everything.
     */
    static class Saver extends ObjectSaver<Item> {
        final boolean othersOnly;
        final List<Item> written = new ArrayList<>();

        Saver(boolean othersOnly) {
            this.othersOnly = othersOnly;
        }

        public boolean accepts(Object t) {
            return !othersOnly || t instanceof Other;
        }

        protected CompletableFuture<Void> doSave() {
            // items is the inherited buffer. Both savers report size 0 afterwards, so the buffer
            // is emptied once the save is done.
            written.addAll(items);
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Blocks until two empty tasks have run one after another on the saver's executor, so save
     * work queued there has a chance to finish before the assertions.
     */
    static void settle(ChangeSaver saver) throws Exception {
        for (int i = 0; i < 2; i++) {
            CompletableFuture.runAsync(() -> { }, saver.getExecutor()).get();
        }
    }

    @Test
    void savesPendingAndCollectedInChangeOrder() throws Exception {
        TestCore.start();
        Saver others = new Saver(true), all = new Saver(false);
        Item a1 = new Item(30), invalid = new Item(5), a3 = new Item(20), a4 = new Item(50);
        Other b1 = new Other(10), b2 = new Other(40);
        invalid.valid = false;
        // The instance initializer registers others before all. all accepts everything yet never
        // receives b1 or b2, which shows each item goes to the first saver that accepts it.
        ChangeSaver saver = new ChangeSaver(4, 0) {
            {
                addSavers(others, all);
            }

            public void collect(List<Saveable> toSave) {
                toSave.addAll(List.of(a3, b2, a4));
            }
        };
        List<String> errors = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                errors.add(record.getMessage());
            }

            public void flush() { }

            public void close() { }
        };
        TestCore.plugin.getLogger().addHandler(handler);
        try {
            // a1 is queued twice and invalid is queued too, to check deduplication and the
            // validity filter.
            for (Item item : List.of(a1, invalid, b1, a1)) {
                saver.addPending(item);
            }
            // While the plugin is disabled, run saves nothing.
            TestCore.plugin.setEnabled(false);
            saver.run();
            settle(saver);
            assertEquals(0, all.written.size());

            TestCore.plugin.setEnabled(true);
            saver.run();
            settle(saver);

            // Saved items go out in ascending lastChange order: b1(10) then b2(40) to others, and
            // a3(20) then a1(30) to all. invalid is never saved, and a4, which has the latest
            // change, is left unsaved.
            assertEquals(List.of(b1, b2), others.written);
            assertEquals(List.of(a3, a1), all.written);
            assertEquals(List.of(1, 1, 1, 1, 0, 0), List.of(b1.saved, b2.saved, a3.saved, a1.saved, a4.saved, invalid.saved));
            // pending still holds a1 and b1 after saving, once each: the duplicate a1 was
            // collapsed and invalid is gone.
            assertEquals(List.of(a1, b1), new ArrayList<>(saver.pending));
            assertEquals(0, others.size() + all.size());
            assertEquals(List.of(), errors);
        } finally {
            TestCore.plugin.getLogger().removeHandler(handler);
            // In finally, so the saver stops and the handler is removed even when an assertion
            // fails.
            saver.stop();
        }
    }

    @Test
    void filterForCloseKeepsChangedAndMarked() {
        TestCore.start();
        Item changed = new Item(0), marked = new Item(0), clean = new Item(0);
        changed.setChanged();
        marked.marked = true;
        // Keeps items that have changes or are marked for save, in input order, and drops clean
        // ones.
        assertEquals(List.of(changed, marked), ChangeSaver.filterForClose(List.of(changed, marked, clean)));

        Item broken = new Item(0) {
            public boolean hasChanges() {
                throw new IllegalStateException();
            }
        };
        List<Item> input = List.of(clean, broken);
        // When hasChanges throws, filterForClose returns the very input list, unfiltered.
        assertSame(input, ChangeSaver.filterForClose(input));
    }

    @Test
    void failedSaveDropsItemsWithoutTellingThem() throws Exception {
        TestCore.start();
        Item item = new Item(0);
        ObjectSaver<Item> failing = new ObjectSaver<>() {
            public boolean accepts(Object t) {
                return true;
            }

            protected CompletableFuture<Void> doSave() {
                return CompletableFuture.failedFuture(new IllegalStateException("disk full"));
            }
        };
        failing.add(item);
        // get does not throw although doSave failed. The item is not told it was saved, yet it is
        // removed from the buffer.
        failing.save().get();
        assertEquals(0, item.saved);
        assertEquals(0, failing.size());
    }
}
