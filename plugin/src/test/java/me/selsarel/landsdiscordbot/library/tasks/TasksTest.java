/*
 * Tests two scheduling helpers: FixedRateTask, which runs on its own timer in wall-clock time, and
 * Procedure, which runs on server ticks that the test advances by hand through the scheduler. The
 * tests cover starting, double start, stopping even when onStop throws, shutdown through the
 * service manager, and the ordering given by compareTo.
 */
package me.selsarel.landsdiscordbot.library.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.junit.jupiter.api.Test;

import standin.StandinServer;

class TasksTest {

    /**
     * The tick assertions show this Procedure first runs at tick 20 and then every 20 ticks:
     * nothing after 19 ticks, two runs after 40.
     */
    static class Counting extends Procedure {
        final AtomicInteger runs = new AtomicInteger(), stops = new AtomicInteger();

        Counting() {
            super(20, 20);
        }

        public void run() {
            runs.incrementAndGet();
        }

        public void onStop() {
            stops.incrementAndGet();
        }
    }

    @Test
    void fixedRateTaskRunsUntilStopped() throws Exception {
        TestCore.start();
        AtomicInteger runs = new AtomicInteger(), stops = new AtomicInteger();
        FixedRateTask task = new FixedRateTask(10, 10) {
            public void run() {
                runs.incrementAndGet();
            }

            public void onStop() {
                stops.incrementAndGet();
                // Throwing here shows that stop swallows the error, still clears future and halts
                // further runs.
                throw new IllegalStateException("onStop failed");
            }
        };
        task.start();
        // Starting a task that is already running throws.
        assertThrows(IllegalStateException.class, task::start);
        // Polls for up to five seconds for three runs instead of sleeping a fixed time, which
        // keeps slow machines from failing the test.
        long end = System.currentTimeMillis() + 5000;
        while (runs.get() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(runs.get() >= 3);

        task.stop();
        assertNull(task.future);
        // The 50 ms pause lets a run already in progress finish. The count must then hold steady
        // for the next 100 ms.
        Thread.sleep(50);
        int stopped = runs.get();
        Thread.sleep(100);
        assertEquals(stopped, runs.get());
        assertEquals(1, stops.get());
    }

    @Test
    void procedureRunsEverySecondOfTicksUntilStoppedOrShutDown() {
        StandinServer server = TestCore.start();
        Counting kept = new Counting(), stopped = new Counting();
        kept.schedule();
        stopped.schedule();
        server.getScheduler().tick(19);
        assertEquals(0, kept.runs.get());
        server.getScheduler().tick(21);
        assertEquals(2, kept.runs.get());

        stopped.stop();
        server.getScheduler().tick(20);
        assertEquals(3, kept.runs.get());
        assertEquals(2, stopped.runs.get());

        // Shutdown stops kept and calls its onStop once. It does not call onStop again on the
        // procedure that was already stopped.
        LandsPlugin.getServiceManager().shutdown();
        server.getScheduler().tick(20);
        assertEquals(3, kept.runs.get());
        assertEquals(1, kept.stops.get());
        assertEquals(1, stopped.stops.get());

        Counting never = new Counting();
        // Stopping a procedure that was never scheduled still calls onStop.
        never.stop();
        assertEquals(1, never.stops.get());

        Procedure early = new Procedure(10, 5) {
            public void run() {
            }
        };
        // The (10, 5) procedure sorts before the (20, 20) one, and compareTo agrees in both
        // directions.
        assertTrue(early.compareTo(never) < 0 && never.compareTo(early) > 0);
    }
}
