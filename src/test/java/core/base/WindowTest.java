/*
 * Tests CorePalette and CoreFloatingWindow, reaching into package-level fields. A palette is
 * expected to show its content in a dialog owned by the active CoreFrame and to rebuild that
 * dialog when another frame becomes active, carrying bounds and settings over; hide and show
 * replace the dialog too. The floating window is driven with synthetic mouse events sent straight
 * to it.
 */
package core.base;

import core.Ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * CoreFrame activation moving CorePalettes along, and CoreFloatingWindow.
 */
class WindowTest {

    /**
     * Sends WINDOW_ACTIVATED itself instead of waiting for the window system to activate the
     * frame, so palettes react without real focus.
     */
    static CoreFrame activeFrame(String title) throws Exception {
        CoreFrame frame = new CoreWnd(title).getFrame();
        Ui.onEdt(() -> {
            frame.setBounds(0, 0, 300, 200);
            frame.setVisible(true);
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED));
        });
        return frame;
    }

    @Test
    void palettesMoveToActiveFrameKeepingPlaceAndSize() throws Exception {
        // Clears the static _cLast that an earlier test may have left set.
        CorePalette._cLast = null;
        CorePalette palette = new CorePalette("Tools");
        palette.setLocation(400, 300);
        palette.setSize(120, 80);
        palette.show();
        Ui.await(palette::isShowing);
        // With no active frame yet, the first dialog is expected to belong to a hidden CoreFrame.
        CorePalette.MyJDialog first = palette._popup;
        assertTrue(first.getOwner() instanceof CoreFrame);
        assertFalse(first.getOwner().isVisible());

        CoreFrame a = activeFrame("A");
        // Activating A must replace the dialog with one owned by A, dispose the old one, and keep
        // location and size.
        Ui.await(() -> palette._popup.getOwner() == a && palette.isShowing());
        assertFalse(first.isDisplayable());
        assertEquals(new Point(400, 300), palette._popup.getLocation());
        assertEquals(new Dimension(120, 80), palette._popup.getSize());

        // While palettes are disabled, activating B must leave the dialog with A; the sleep gives
        // a move time to happen, since an absence cannot be awaited, and finally enables palettes
        // again for the rest of the run.
        CorePalette.enablePalettes(false);
        try {
            CoreFrame b = activeFrame("B");
            Thread.sleep(500);
            assertSame(a, palette._popup.getOwner());
            b.dispose();
        } finally {
            CorePalette.enablePalettes(true);
        }
        CoreFrame c = activeFrame("C");
        Ui.await(() -> palette._popup.getOwner() == c && palette.isShowing());

        CorePalette.MyJDialog shown = palette._popup;
        // hide disposes the dialog and drops the palette from the static _vCurrentPopups list; the
        // next show must build a new dialog.
        palette.hide();
        assertFalse(shown.isDisplayable());
        assertFalse(CorePalette._vCurrentPopups.contains(palette));
        palette.show();
        Ui.await(palette::isShowing);
        assertNotSame(shown, palette._popup);
        palette.hide();
        // show and hide in one event-thread task; the empty onEdt lets work they queued run, after
        // which no dialog and no list entry may remain.
        Ui.onEdt(() -> {
            palette.show();
            palette.hide();
        });
        Ui.onEdt(() -> {});
        assertNull(palette._popup);
        assertFalse(CorePalette._vCurrentPopups.contains(palette));
        for (CoreFrame frame : new CoreFrame[] {a, c})
            frame.dispose();
    }

    @Test
    void paletteSettingsApplyToOpenAndNextDialog() throws Exception {
        CorePalette palette = new CorePalette("Colours", false);
        // The content's preferred size is expected to set the dialog's size when it is shown.
        palette.getContentPane().setPreferredSize(new Dimension(90, 40));
        palette.show();
        Ui.await(palette::isShowing);
        assertEquals(new Dimension(90, 40), palette._popup.getSize());

        // settle runs before and after the changes so late display answers for earlier bounds
        // cannot overwrite the new ones.
        Ui.settle();
        // Setters called on the open palette must reach its dialog.
        Ui.onEdt(() -> {
            palette.setLocation(50, 60);
            palette.setSize(200, 100);
            palette.setResizable(true);
            palette.setFocusableWindowState(false);
        });
        Ui.settle();
        assertEquals(new Rectangle(50, 60, 200, 100), palette._popup.getBounds());
        assertTrue(palette._popup.isResizable());
        assertFalse(palette._popup.getFocusableWindowState());
        // pack goes back to the content's preferred size.
        Ui.onEdt(palette::pack);
        Ui.settle();
        assertEquals(new Dimension(90, 40), palette._popup.getSize());

        // A size set while hidden, and the location, resizable and focus settings from before,
        // must carry over to the next dialog.
        palette.hide();
        palette.setSize(150, 70);
        palette.show();
        Ui.await(palette::isShowing);
        assertEquals(new Point(50, 60), palette._popup.getLocation());
        assertEquals(new Dimension(150, 70), palette._popup.getSize());
        assertTrue(palette._popup.isResizable());
        assertFalse(palette._popup.getFocusableWindowState());
        palette.hide();
    }

    static void mouse(CoreFloatingWindow window, int id, int x, int y) throws Exception {
        // A button-1 press or drag at window coordinates (x, y), sent straight to the window on
        // the event thread.
        Ui.onEdt(() -> window.dispatchEvent(new MouseEvent(window, id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void floatingWindowMovesByTitleStripAndHidesByCloseBox() throws Exception {
        CoreFloatingWindow window = new CoreFloatingWindow(new CoreWnd("Main"));
        Ui.onEdt(() -> {
            window.setSize(200, 100);
            window.setLocation(100, 50);
            window.setVisible(true);
        });
        Ui.settle();
        // A drag from (30, 5) to (40, 8) in the title strip moves the window by (10, 3): from
        // (100, 50) to (110, 53).
        mouse(window, MouseEvent.MOUSE_PRESSED, 30, 5);
        mouse(window, MouseEvent.MOUSE_DRAGGED, 40, 8);
        assertEquals(new Point(110, 53), window.getLocation());

        // The same kind of drag starting at y 50, below the strip, must not move it.
        mouse(window, MouseEvent.MOUSE_PRESSED, 30, 50);
        mouse(window, MouseEvent.MOUSE_DRAGGED, 60, 70);
        assertEquals(new Point(110, 53), window.getLocation());

        assertTrue(window.isShowing());
        // A press at (192, 8), near the right end of the 200-wide strip, hits the close box and
        // hides the window.
        mouse(window, MouseEvent.MOUSE_PRESSED, 192, 8);
        assertFalse(window.isShowing());
        window.dispose();
    }
}
