/*
 * Tests menu parameter objects and both EventDisp classes. The test object is itself the menu
 * container: each built item posts to it, and postMenuItemEvt checks the event source and records
 * the event class and menu spec in posted, which each test compares with the expected order. The
 * EventDisp tests call the display's print methods reflectively on the event thread and read back
 * its text area.
 */
package core.base;

import core.Ui;
import core.event.MenuItemEvt;
import core.event.ModuleEvt;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Menus built from parameter objects, posting to this test as their container; and EventDisp.
 */
class MenuTest implements CoreMenuContainer {

    /**
     * A fresh list for every test, since JUnit makes a new instance for each test method.
     */
    final List<String> posted = new ArrayList<>();

    public void postMenuItemEvt(String menuSpec, MenuItemEvt evt) {
        // The container given at build time must arrive as the event source.
        assertSame(this, evt.getSource());
        posted.add(evt.getClass().getSimpleName() + " " + menuSpec);
    }

    @Test
    void menuIsGreyWhileEmpty() {
        // A menu with no items is expected to start disabled and to ignore setEnabled(true) while
        // it is empty.
        JMenu menu = (JMenu) new MenuParams("File", 0, KeyEvent.VK_F).createMenuComponent("File", "File", this);
        assertFalse(menu.isEnabled());
        menu.setEnabled(true);
        assertFalse(menu.isEnabled());

        // Adding the first item enables it, and removing the last disables it again.
        JMenuItem open = menu.add(new JMenuItem("Open"));
        assertTrue(menu.isEnabled());
        menu.remove(open);
        assertFalse(menu.isEnabled());

        menu.add(open);
        menu.add(new JMenuItem("Save"));
        // An explicit setEnabled(false) is kept when an item is removed from a menu that still has
        // others.
        menu.setEnabled(false);
        menu.remove(open);
        assertFalse(menu.isEnabled());
    }

    @Test
    void mnemonicExceptOnOs4AndInPopups() {
        MenuParams params = new MenuParams("File", 0, KeyEvent.VK_F);
        assertEquals(KeyEvent.VK_F, ((JMenu) params.createMenuComponent("File", "File", this)).getMnemonic());
        // Built as a popup, the same params give no mnemonic.
        assertEquals(0, ((JMenu) params.createPopupMenuComponent("File", "File", this)).getMnemonic());
        String os = System.getProperty("os.name");
        // SysUtils.currentOS reads os.name on each call, so a name starting with "Mac" gives
        // OS_MAC and no mnemonic; the old value is restored in finally because the property is
        // JVM-wide.
        System.setProperty("os.name", "Mac OS X");
        try {
            assertEquals(0, ((JMenu) params.createMenuComponent("File", "File", this)).getMnemonic());
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    void checkBoxPostsChosenThenSelectedOrDeselected() {
        KeyStroke ctrlB = KeyStroke.getKeyStroke("control B");
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) new MenuCheckBoxParams("Bold", 0, KeyEvent.VK_B, ctrlB, false)
                .createMenuComponent("Format:Bold", "Bold", this);
        assertEquals(ctrlB, item.getAccelerator());
        assertEquals(KeyEvent.VK_B, item.getMnemonic());

        // Each click posts Chosen first, then Selected or Deselected for the new state.
        item.doClick();
        item.doClick();

        assertEquals(List.of("MenuItemChosenEvt Format:Bold", "MenuItemSelectedEvt Format:Bold",
                             "MenuItemChosenEvt Format:Bold", "MenuItemDeselectedEvt Format:Bold"), posted);
    }

    @Test
    void popupCheckBoxKeepsSelectionWhileDisabled() {
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) new MenuCheckBoxParams("Grid", 0, false)
                .createPopupMenuComponent("View:Grid", "Grid", this);
        item.doClick();
        assertEquals(List.of("MenuItemChosenEvt View:Grid", "MenuItemSelectedEvt View:Grid"), posted);

        // While disabled, the item keeps reporting its selection though its model reports none;
        // enabling again gives the model that selection back.
        item.setEnabled(false);
        assertTrue(item.isSelected());
        assertFalse(item.getModel().isSelected());
        item.setEnabled(true);
        assertTrue(item.getModel().isSelected());

        // A selection changed while disabled is what the model takes on when enabled again.
        item.setEnabled(false);
        item.setSelected(false);
        item.setEnabled(true);
        assertFalse(item.getModel().isSelected());
    }

    /**
     * Builds a radio item with order 0, unselected, in the given group and container; its spec is
     * "View:" plus the text.
     */
    JMenuItem radio(String text, String group, CoreMenuContainer container, boolean popup) {
        MenuRadioButtonParams params = new MenuRadioButtonParams(text, 0, false, group);
        return (JMenuItem) (popup ? params.createPopupMenuComponent("View:" + text, text, container)
                                  : params.createMenuComponent("View:" + text, text, container));
    }

    @Test
    void radioItemsOfOneGroupExcludeEachOther() {
        // One item from a menu and one from a popup: with the same group name and container they
        // must still exclude each other.
        JMenuItem a = radio("A", "size", this, false);
        JMenuItem b = radio("B", "size", this, true);
        a.doClick();
        // Drops A's own events so only those caused by clicking B are compared.
        posted.clear();
        b.doClick();

        assertFalse(a.isSelected());
        assertTrue(b.isSelected());
        // Expected order: Chosen for B, then A's deselection, then B's selection.
        assertEquals(List.of("MenuItemChosenEvt View:B", "MenuItemDeselectedEvt View:A",
                             "MenuItemSelectedEvt View:B"), posted);
    }

    @Test
    void sameGroupNameInTwoContainersMakesTwoGroups() {
        // A second test instance is a separate container with its own posted list.
        MenuTest other = new MenuTest();
        JMenuItem a = radio("A", "zoom", this, false);
        JMenuItem b = radio("B", "zoom", other, false);
        a.doClick();
        b.doClick();

        // A stays selected, so groups with one name are kept apart per container, and each
        // container hears only its own item.
        assertTrue(a.isSelected());
        assertEquals(List.of("MenuItemChosenEvt View:A", "MenuItemSelectedEvt View:A"), posted);
        assertEquals(List.of("MenuItemChosenEvt View:B", "MenuItemSelectedEvt View:B"), other.posted);
    }

    static TextArea text(Frame eventDisp) {
        // The first text area in the frame, at any depth.
        return Ui.find(eventDisp, TextArea.class, t -> true);
    }

    /**
     * On the event thread, as the menu listeners call it: EventDisp locks itself, which AWT also
     * does while the window gains focus.
     */
    static void print(Frame disp, String method, Class<?> type, Object arg) throws Exception {
        Ui.onEdt(() -> disp.getClass().getMethod(method, type).invoke(disp, arg));
    }

    @ParameterizedTest
    @ValueSource(strings = {"core.base.EventDisp", "core.util.EventDisp"})
    void eventDispPrintsOneLineEach(String className) throws Exception {
        // Both EventDisp classes take a title and are Frames.
        Frame disp = (Frame) Class.forName(className).getConstructor(String.class).newInstance("Events");
        try {
            Module module = new Module("Editor");
            // printEvt is expected to write the event's class name, printModuleEvt to add the
            // module name in parentheses, and printMsg the plain text, one line each.
            print(disp, "printEvt", BaseEvt.class, new ModuleEvt(module));
            print(disp, "printModuleEvt", ModuleEvt.class, new ModuleEvt(module));
            print(disp, "printMsg", String.class, "saved");

            assertTrue(disp.isShowing());
            // endsWith leaves room for whatever the display wrote before these three lines.
            assertTrue(text(disp).getText().endsWith(
                    "\ncore.event.ModuleEvt\ncore.event.ModuleEvt (Editor)\nsaved\n"));
        } finally {
            disp.dispose();
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"core.base.EventDisp", "core.util.EventDisp"})
    void eventDispDropsOlderHalfPast300Lines(String className) throws Exception {
        Frame disp = (Frame) Class.forName(className).getConstructor(String.class).newInstance("Events");
        try {
            StringBuilder kept = new StringBuilder();
            // 302 messages: after m301 the text must start with a dashed line, and after m302 it
            // must be exactly m151 to m302, 152 lines, so the first 150 and the dashed line are
            // gone.
            for (int i = 1; i <= 302; i++) {
                print(disp, "printMsg", String.class, "m" + i);
                if (i > 150)
                    kept.append("m").append(i).append("\n");
                if (i == 301)
                    assertTrue(text(disp).getText().startsWith("-----"));
            }
            assertEquals(kept.toString(), text(disp).getText());
        } finally {
            disp.dispose();
        }
    }
}
