/*
 * Describes a radio-button menu entry, with an optional group name, and builds its Swing item for
 * a menu bar or a popup. Groups live in the static _buttonGroups table. That table maps each
 * container to a table of group names, and each name to one RBButtonGroup, so every item built for
 * the same container and name joins one Swing button group. When an item is chosen, its listener
 * posts a chosen event, then a deselected event for the group's previously chosen item if there is
 * one, and finally a selected event.
 */
package core.base;

import core.event.MenuItemChosenEvt;
import core.event.MenuItemDeselectedEvt;
import core.event.MenuItemSelectedEvt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class MenuRadioButtonParams extends MenuCheckBoxParams {

    /**
     * Null means the item belongs to no group, and its creation and clicks skip all group
     * handling.
     */
    protected String _sButtonGroup = null;

    public MenuRadioButtonParams(String sTitle, int order,
                                 boolean bInitiallyChecked)
    {
        super(sTitle, order, bInitiallyChecked);
    }
    public MenuRadioButtonParams(String sTitle, int order,
                              KeyStroke shortcut,
                              boolean bInitiallyChecked)
    {
        super(sTitle, order, shortcut, bInitiallyChecked);
    }
    public MenuRadioButtonParams(String sTitle, int order,
                              int mnemonic,
                              boolean bInitiallyChecked)
    {
        super(sTitle, order, mnemonic, bInitiallyChecked);
    }
    public MenuRadioButtonParams(String sTitle, int order,
                              int mnemonic,
                              KeyStroke shortcut,
                              boolean bInitiallyChecked)
    {
        super(sTitle, order, mnemonic, shortcut, bInitiallyChecked);
    }
    public MenuRadioButtonParams(String sTitle, int order,
                                 boolean bInitiallyChecked, 
                                 String sButtonGroup)
    {
        super(sTitle, order, bInitiallyChecked);
        _sButtonGroup = sButtonGroup;
    }
    public MenuRadioButtonParams(String sTitle, int order,
                              KeyStroke shortcut,
                              boolean bInitiallyChecked, 
                              String sButtonGroup)
    {
        super(sTitle, order, shortcut, bInitiallyChecked);
        _sButtonGroup = sButtonGroup;
    }
    public MenuRadioButtonParams(String sTitle, int order,
                              int mnemonic,
                              boolean bInitiallyChecked, 
                              String sButtonGroup)
    {
        super(sTitle, order, mnemonic, bInitiallyChecked);
        _sButtonGroup = sButtonGroup;
    }
    public MenuRadioButtonParams(String sTitle, int order,
                              int mnemonic,
                              KeyStroke shortcut,
                              boolean bInitiallyChecked, 
                              String sButtonGroup)
    {
        super(sTitle, order, mnemonic, shortcut, bInitiallyChecked);
        _sButtonGroup = sButtonGroup;
    }
    public String getButtonGroup()
    {
      return _sButtonGroup ;
    }
    /**
     * Group names match when both are null or when they are equal ignoring case; for example, zoom
     * and Zoom compare equal.
     */
    public boolean equals(MenuRadioButtonParams b) { 
        return (super.equals(b) &&
                (_sButtonGroup == null && b.getButtonGroup() == null ||
                 _sButtonGroup != null && _sButtonGroup.equalsIgnoreCase(b.getButtonGroup()))); 
    }

    public Component createMenuComponent(String sMenuSpec, String sActionCommand, CoreMenuContainer container)
    {
        JRadioButtonMenuItem newRBMI = new JRadioButtonMenuItem(_text);
        newRBMI.setName(sMenuSpec);
        newRBMI.setActionCommand(sActionCommand);
        newRBMI.setSelected(_bInitiallyChecked);
        if(_mnemonic!=NO_MNEMONIC){
            newRBMI.setMnemonic(_mnemonic);
        }
        if(_shortcut!=null && _shortcut instanceof KeyStroke){
            newRBMI.setAccelerator(_shortcut);
        }
        // Builds the group tables on demand. Example: the first item of group zoom for container C
        // finds no table for C and creates both the table and the group; a second zoom item for C
        // finds both and joins that group.
        if(_sButtonGroup!=null){
            RBButtonGroup currentButtonGroup = null;
            Hashtable bgHash = (Hashtable)_buttonGroups.get(container);
            if(bgHash!=null){
                currentButtonGroup = (RBButtonGroup)bgHash.get(_sButtonGroup);
                if(currentButtonGroup==null){
                    currentButtonGroup =  new RBButtonGroup();
                    bgHash.put(_sButtonGroup, currentButtonGroup);
                }
            }else{
                currentButtonGroup =  new RBButtonGroup();
                // Only the starting capacity; the Hashtable grows if more groups are added.
                bgHash = new Hashtable(5); // probably won't have more that 5 button groups per frame
                bgHash.put(_sButtonGroup, currentButtonGroup);
                _buttonGroups.put(container, bgHash);
            }
            // Once in the ButtonGroup, selecting this item unchecks the group's other items.
            currentButtonGroup.add(newRBMI);
        }
        newRBMI.addActionListener(new menuItemSelectionListener(container,sMenuSpec));
        return newRBMI;
    }
    /**
     * Popup items get no mnemonic or accelerator, but they use the same group tables, so menu-bar
     * and popup items with the same container and name share one group.
     */
    public Component createPopupMenuComponent(String sMenuSpec, String sActionCommand, CoreMenuContainer container)
    {
        JRadioButtonMenuItem newRBMI = new JRadioButtonMenuItem(_text);
        newRBMI.setName(sMenuSpec);
        newRBMI.setActionCommand(sActionCommand);
        newRBMI.setSelected(_bInitiallyChecked);
        if(_sButtonGroup!=null){
            RBButtonGroup currentButtonGroup = null;
            Hashtable bgHash = (Hashtable)_buttonGroups.get(container);
            if(bgHash!=null){
                currentButtonGroup = (RBButtonGroup)bgHash.get(_sButtonGroup);
                if(currentButtonGroup==null){
                    currentButtonGroup =  new RBButtonGroup();
                    bgHash.put(_sButtonGroup, currentButtonGroup);
                }
            }else{
                currentButtonGroup =  new RBButtonGroup();
                bgHash = new Hashtable(5); // probably won't have more that 5 button groups per frame
                bgHash.put(_sButtonGroup, currentButtonGroup);
                _buttonGroups.put(container, bgHash);
            }
            currentButtonGroup.add(newRBMI);
        }
        newRBMI.addActionListener(new menuItemSelectionListener(container,sMenuSpec));
        return newRBMI;
    }
    /**
     * Like the check-box listener, but it uses the group's last chosen spec to post the deselected
     * event.
     */
    public class menuItemSelectionListener implements ActionListener {

        // when the actionPerformed method is called, the menu item was chosen;
        // post a chosen event, a deselected event for the group's previous
        // selection, then a selected event
        protected CoreMenuContainer _menuContainer;
        protected String _menuSpec;

        // constructor
        public menuItemSelectionListener(CoreMenuContainer menuContainer, String menuSpec) {
            _menuContainer = menuContainer;
            _menuSpec = menuSpec;
        }

        // method called when the menu item is selected
        public void actionPerformed(ActionEvent e) {

            // post event for menu item chosen
            MenuItemChosenEvt mie = new MenuItemChosenEvt(_menuSpec,_menuContainer);
            _menuContainer.postMenuItemEvt(_menuSpec, mie);

            // if we are in a group deselect current button
            if(_sButtonGroup!=null){
                Hashtable bgHash = (Hashtable)_buttonGroups.get(_menuContainer);
                if(bgHash!=null){
                    RBButtonGroup currentButtonGroup = (RBButtonGroup)bgHash.get(_sButtonGroup);
                    if(currentButtonGroup!=null){
                        // The first choice in a group has no previous one, so it posts only the
                        // chosen and selected events; an item checked at build time is not
                        // recorded here. Choosing the same item twice posts a deselected event for
                        // itself before it is selected again.
                        if(currentButtonGroup.lastSelectedMenuSpec!=null){
                            MenuItemDeselectedEvt mied = new MenuItemDeselectedEvt(currentButtonGroup.lastSelectedMenuSpec,_menuContainer);
                            _menuContainer.postMenuItemEvt(currentButtonGroup.lastSelectedMenuSpec, mied);
                        }
                        currentButtonGroup.lastSelectedMenuSpec = _menuSpec;
                    }
                }
            }

            // post event for menu item selected
            MenuItemSelectedEvt mie2 = new MenuItemSelectedEvt(_menuSpec, _menuContainer);
            _menuContainer.postMenuItemEvt(_menuSpec, mie2);
        }
    }
    /**
     * Shared by all instances and keyed by container object, so groups are separate per container.
     */
    static protected Hashtable _buttonGroups = new Hashtable(20);
    public class RBButtonGroup extends ButtonGroup {
        /**
         * Menu spec of the item chosen most recently through a listener in this group; null until
         * the first choice.
         */
        public String lastSelectedMenuSpec = null;
    }
}
