/*
 * Builds CoreProgressDialog instances off screen, finds their progress bar and wrapping labels
 * through Ui.find, and checks bar modes, centring, delayed showing, updates made from a worker
 * thread and from the event thread, and cancel handling. Work that shows a dialog runs through
 * Ui.onEdt, and each test disposes every dialog and frame it creates.
 */
package core.util;

import core.Ui;
import core.base.CoreDialog;
import core.base.CoreWnd;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * CoreProgressDialog: modes, placement, delayed showing, updates from any thread, and cancel.
 */
class CoreProgressDialogTest {

    static JProgressBar bar(CoreProgressDialog dialog) {
        // The predicate accepts every bar, so the first progress bar found is returned.
        return Ui.find(dialog.getContentPane(), JProgressBar.class, b -> true);
    }

    static String label(CoreProgressDialog dialog, int index) {
        List<String> texts = new ArrayList<>();
        // ArrayList.add always returns true, so the negated predicate never matches; the search
        // visits every label and only collects each text in visiting order.
        Ui.find(dialog.getContentPane(), CoreProgressDialog.ExtendedJWrappingLabel.class, l -> !texts.add(l.getText()));
        return texts.get(index);
    }

    static Point centre(Rectangle r) {
        // Integer division drops half a pixel, e.g. a 600 by 400 frame at (20, 30) has centre
        // (320, 230).
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    static void assertShownCentred(CoreProgressDialog dialog, int position) throws Exception {
        Ui.settle();
        Ui.onEdt(() -> {
            dialog.showDialog(position, false);
            assertTrue(dialog.isShowing());
            // A dialog whose owner is not showing is measured against the screen of its graphics
            // configuration instead.
            Rectangle on = dialog.getOwner().isShowing() ? dialog.getOwner().getBounds()
                                                         : dialog.getGraphicsConfiguration().getBounds();
            // The 1.5 pixel tolerance absorbs the half pixel that each integer centre can lose.
            assertTrue(centre(on).distance(centre(dialog.getBounds())) < 1.5, dialog.getBounds() + " on " + on);
        });
    }

    @Test
    void progressModePaintsPercentAndWaitModeIsIndeterminate() {
        CoreProgressDialog progress = new CoreProgressDialog("Copy", "Copying", "", CoreProgressDialog.PROGRESS, false);
        assertTrue(bar(progress).isStringPainted());
        assertFalse(bar(progress).isIndeterminate());
        // In progress mode the painted string is the percentage followed by a percent sign.
        progress.updatePercentageCompleted(40);
        assertEquals("40%", bar(progress).getString());

        CoreProgressDialog wait = new CoreProgressDialog("Copy", "Wait", "", CoreProgressDialog.WAIT, false, 0, 0, "Stop", false);
        assertTrue(bar(wait).isIndeterminate());
        assertFalse(bar(wait).isStringPainted());
        progress.dispose();
        wait.dispose();
    }

    @Test
    void centresOnParentOrScreen() throws Exception {
        CoreWnd wnd = new CoreWnd("Main");
        Ui.onEdt(() -> {
            wnd.getFrame().setBounds(20, 30, 600, 400);
            wnd.getFrame().setVisible(true);
        });
        CoreProgressDialog onFrame = new CoreProgressDialog("Copy", "Copying", "", CoreProgressDialog.PROGRESS, wnd, false);
        assertShownCentred(onFrame, CoreProgressDialog.CENTER_ON_PARENT);
        // The owner is the CoreWnd's frame, not the CoreWnd object.
        assertSame(wnd.getFrame(), onFrame.getOwner());

        CoreProgressDialog onDialog = new CoreProgressDialog("Part", "Copying", "", CoreProgressDialog.PROGRESS, onFrame);
        assertShownCentred(onDialog, CoreProgressDialog.CENTER_ON_PARENT);
        assertSame(onFrame, onDialog.getOwner());

        CoreProgressDialog parentless = new CoreProgressDialog("Copy", "Copying", "", CoreProgressDialog.PROGRESS, false);
        assertShownCentred(parentless, CoreProgressDialog.CENTER_ON_PARENT);
        // A dialog built without a parent still has an owner, but it is hidden, so centring on the
        // parent falls back to the screen.
        assertFalse(parentless.getOwner().isShowing());

        onDialog.dispose();
        onFrame.dispose();
        parentless.dispose();
        wnd.getFrame().dispose();
    }

    @Test
    void delayedShowWaitsWhileDisabledAndSkipsDisposedDialog() throws Exception {
        CoreProgressDialog delayed = new CoreProgressDialog("Copy", "Copying", "", CoreProgressDialog.WAIT, false);
        CoreProgressDialog disposed = new CoreProgressDialog("Copy", "Copying", "", CoreProgressDialog.WAIT, false);
        // While delayed dialogs are disabled, a delayed show stays pending instead of appearing.
        CoreProgressDialog.setEnableDelayedDialogs(false);
        try {
            delayed.showDialog(CoreProgressDialog.CENTER_ON_SCREEN, true, 1);
            disposed.showDialog(CoreProgressDialog.CENTER_ON_SCREEN, true, 1);
            // Disposing before the delay ends must cancel that pending show.
            disposed.dispose();
            Thread.sleep(1500);
            assertFalse(delayed.isVisible());
        } finally {
            // Re-enabling in finally keeps the static switch from leaking into other tests if an
            // assertion fails.
            CoreProgressDialog.setEnableDelayedDialogs(true);
        }
        Ui.await(delayed::isShowing);
        // The extra wait gives the disposed dialog's pending show time to appear if it were
        // wrongly still queued.
        Thread.sleep(200);
        assertFalse(disposed.isVisible());
        delayed.dispose();
    }

    @Test
    void updatesFromWorkerThreadAndEventThread() throws Exception {
        CoreProgressDialog dialog = new CoreProgressDialog("Copy", "Copying", "", CoreProgressDialog.PROGRESS, false);
        List<Integer> values = new ArrayList<>();
        Thread worker = new Thread(() -> {
            dialog.setRange(10, 20);
            // Half of the range 10 to 20 gives 10 + 5 = 15.
            dialog.updatePercentageCompleted(50);
            values.add(bar(dialog).getValue());
            // One of four units is 2.5 of the 10-wide range, and 12.5 is stored as 12.
            dialog.updateUnitsCompleted(1, 4);
            values.add(bar(dialog).getValue());
            dialog.setExpectedCompletionTime(10);
            // Eight of ten expected time units gives 10 + 8 = 18.
            dialog.updateCurrentTime(8);
            values.add(bar(dialog).getValue());
            dialog.updateStatusMessage("Reading");
            dialog.updateLowerMessage("a.txt");
        });
        worker.start();
        // Joining makes the worker's writes to the list visible before it is read here.
        worker.join();
        assertEquals(List.of(15, 12, 18), values);
        assertEquals(10, bar(dialog).getMinimum());
        assertEquals(20, bar(dialog).getMaximum());
        // The status message and the upper message both go to the first label.
        assertEquals("Reading", label(dialog, 0));
        assertEquals("a.txt", label(dialog, 1));

        Ui.onEdt(() -> {
            dialog.setRange(0, 200);
            dialog.updatePercentageCompleted(25);
            dialog.updateUpperMessage("Writing");
        });
        // These reads run right after Ui.onEdt returns, so they rely on it waiting for the
        // event-thread task to finish; 25% of 0 to 200 gives 50.
        assertEquals(50, bar(dialog).getValue());
        assertEquals(200, bar(dialog).getMaximum());
        assertEquals("Writing", label(dialog, 0));
        dialog.dispose();
    }

    @Test
    void cancelByButtonOrCloseBoxNotifiesEveryListener() throws Exception {
        for (boolean byButton : new boolean[] {true, false}) {
            CoreProgressDialog dialog = new CoreProgressDialog("Copy", "Copying", "", CoreProgressDialog.PROGRESS, false);
            List<String> commands = new ArrayList<>();
            // The failing listener is added first, so the second listener still getting the
            // command shows that dispatch continues past an exception.
            dialog.addCancelActionListener(e -> { throw new IllegalStateException("listener fails"); });
            dialog.addCancelActionListener(e -> commands.add(e.getActionCommand()));
            dialog.showDialog(CoreProgressDialog.CENTER_ON_SCREEN, false);
            // Abort stays false until the user cancels.
            assertFalse(dialog.checkAbort());

            Ui.onEdt(() -> {
                if (byButton)
                    Ui.find(dialog.getContentPane(), JButton.class, b -> b.getText().equals("Cancel")).doClick();
                else
                    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            });

            assertFalse(dialog.isVisible());
            assertTrue(dialog.checkAbort());
            assertTrue(dialog.checkRetryOrAbort("retry?"));
            // Each path delivers exactly one "CANCEL" command to the working listener.
            assertEquals(List.of("CANCEL"), commands);
            dialog.dispose();
        }
    }
}
