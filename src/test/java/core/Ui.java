/*
 * Lets tests on the main thread run Swing code on the event thread and get its failures back
 * there, wait in bounded steps for conditions the event thread brings about, and search a window's
 * component tree.
 */
package core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test helpers: run on the event thread, wait for a condition, find a component.
 */
public class Ui {

    /**
     * Like Runnable, but may throw checked exceptions, so reflective calls can be passed as
     * lambdas.
     */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * invokeAndWait blocks until the action ends and must not be called from the event thread
     * itself; an exception is kept in the one-slot array, since a lambda cannot assign a local,
     * and rethrown on the calling thread.
     */
    public static void onEdt(Action action) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    /**
     * Waits for the condition, then for the event thread to finish the task it saw it in.
     */
    public static void await(BooleanSupplier condition) throws Exception {
        // Polls up to 100 times, 50 ms apart, so about 5 s at most, stopping as soon as the
        // condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean(), "condition not met in 5 s");
        SwingUtilities.invokeAndWait(() -> {});
    }

    /**
     * Waits until the display has answered every earlier window change. Without a window manager,
     * a late answer to one change can overwrite the bounds that a later change has set.
     */
    public static void settle() throws Exception {
        new Robot().waitForIdle();
    }

    /**
     * The first component of the type below the container that matches, or null.
     */
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> matches) {
        // Depth-first in component order: a match is returned before its own children are
        // searched, and a container that does not match is still searched.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && matches.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, matches);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
