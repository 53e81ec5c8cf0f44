/*
 * Builds a window whose View menu holds a check box and two radio items, all made from parameter
 * objects with this object as their container, and shows every event those items post in a second
 * window. Each item posts its menu spec and event to postMenuItemEvt, which passes the event to
 * the EventDisp.
 */
import core.base.CoreMenuContainer;
import core.base.CoreWnd;
import core.base.EventDisp;
import core.base.MenuCheckBoxParams;
import core.base.MenuParams;
import core.base.MenuRadioButtonParams;
import core.event.MenuItemEvt;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Example: a CoreWnd whose menu bar is built from parameter objects; every event its items post is
 * listed in an EventDisp window.
 */
public class MenuExample implements CoreMenuContainer {

    public static void main(String[] args) {
        // The windows are built on the Swing event thread, where Swing components must be created.
        SwingUtilities.invokeLater(() -> new MenuExample());
    }

    public MenuExample() {
        CoreWnd wnd = new CoreWnd("Menu example");
        JMenu menu = (JMenu) new MenuParams("View", 0, KeyEvent.VK_V).createMenuComponent("View", "View", this);
        menu.add((JMenuItem) new MenuCheckBoxParams("Toolbar", 0, KeyEvent.VK_T, false).createMenuComponent("View:Toolbar", "Toolbar", this));
        // Small and Large share the group name "size" under this container, so choosing one
        // deselects the other; Small starts selected.
        menu.add((JMenuItem) new MenuRadioButtonParams("Small", 1, KeyEvent.VK_S, true, "size").createMenuComponent("View:Small", "Small", this));
        menu.add((JMenuItem) new MenuRadioButtonParams("Large", 2, KeyEvent.VK_L, false, "size").createMenuComponent("View:Large", "Large", this));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        JFrame frame = wnd.getFrame();
        frame.setJMenuBar(menuBar);
        // Closing the main window ends the JVM, and the event window with it.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(400, 300);
        frame.setVisible(true);
        _eventDisp = new EventDisp("Menu events");
        // At x 420 the event window sits just right of the 400-pixel-wide main frame, which keeps
        // its default place at the screen's top left.
        _eventDisp.setLocation(420, 0);
    }

    public void postMenuItemEvt(String menuSpec, MenuItemEvt evt) {
        _eventDisp.printEvt(evt);
    }

    private EventDisp _eventDisp;
}
