/*
 * Describes a check-box menu entry and builds its Swing item, either for a menu bar or for a popup
 * menu, with the configured initial check state. Each built item gets a listener that posts a
 * chosen event to the container and then a selected or deselected event that matches the item's
 * check state. The popup form uses MyCheckBoxMenuItem, which remembers the intended check state
 * separately and shows the item unchecked while it is disabled.
 */
package core.base;

import core.event.MenuItemChosenEvt;
import core.event.MenuItemDeselectedEvt;
import core.event.MenuItemEvt;
import core.event.MenuItemSelectedEvt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class MenuCheckBoxParams extends MenuItemParams {

    /**
     * Applied to every item built from these params; later clicks change the item, not this field.
     */
    protected boolean _bInitiallyChecked;

    public MenuCheckBoxParams(String sTitle, int order,
                              boolean bInitiallyChecked)
    {
        super(sTitle, order);
        _bInitiallyChecked = bInitiallyChecked;
    }
    public MenuCheckBoxParams(String sTitle, int order,
                              KeyStroke shortcut,
                              boolean bInitiallyChecked)
    {
        super(sTitle, order, shortcut);
        _bInitiallyChecked = bInitiallyChecked;
    }
    public MenuCheckBoxParams(String sTitle, int order,
                              int mnemonic,
                              boolean bInitiallyChecked)
    {
        super(sTitle, order, mnemonic);
        _bInitiallyChecked = bInitiallyChecked;
    }
    public MenuCheckBoxParams(String sTitle, int order,
                              int mnemonic,
                              KeyStroke shortcut,
                              boolean bInitiallyChecked)
    {
        super(sTitle, order, mnemonic, shortcut);
        _bInitiallyChecked = bInitiallyChecked;
    }
    /**
     * An overload, not an override of Object.equals, so it is used only when the argument's static
     * type is MenuCheckBoxParams; the initial check state takes no part in the comparison.
     */
    public boolean equals(MenuCheckBoxParams b) { 
        return (super.equals(b)); 
    }
    public Component createMenuComponent(String sMenuSpec, String sActionCommand, CoreMenuContainer container)
    {
        JCheckBoxMenuItem newCBMI = new JCheckBoxMenuItem(_text);
        newCBMI.setName(sMenuSpec);
        newCBMI.setActionCommand(sActionCommand);
        newCBMI.setSelected(_bInitiallyChecked);
        // The mnemonic is applied only when one was given, and the accelerator only when a
        // shortcut is set.
        if(_mnemonic!=NO_MNEMONIC){
            newCBMI.setMnemonic(_mnemonic);
        }
        if(_shortcut!=null && _shortcut instanceof KeyStroke){
            newCBMI.setAccelerator(_shortcut);
        }
        newCBMI.addActionListener(new menuItemSelectionListener(container,sMenuSpec));
        return newCBMI;
    }
    /**
     * Popup items get no mnemonic or accelerator, only the text, name, command, check state and
     * listener.
     */
    public Component createPopupMenuComponent(String sMenuSpec, String sActionCommand, CoreMenuContainer container)
    {
        JCheckBoxMenuItem newCBMI = new MyCheckBoxMenuItem(_text);
        newCBMI.setName(sMenuSpec);
        newCBMI.setActionCommand(sActionCommand);
        newCBMI.setSelected(_bInitiallyChecked);
        newCBMI.addActionListener(new menuItemSelectionListener(container,sMenuSpec));
        return newCBMI;
    }

    /**
     * _bSelected holds the logical state, while the model shows it only when enabled. Example:
     * setSelected(true) while disabled stores true, isSelected returns true but the box stays
     * unchecked; a later setEnabled(true) checks it.
     */
    public class MyCheckBoxMenuItem extends JCheckBoxMenuItem {

        public MyCheckBoxMenuItem(String sText){
            super(sText);
            // a click toggles the model alone, so the choice is remembered here
            addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    // Changes made while disabled, such as setEnabled(false) clearing the box, do
                    // not overwrite the remembered choice.
                    if(isEnabled()){
                        _bSelected = (e.getStateChange()==ItemEvent.SELECTED);
                    }
                }
            });
        }
        public boolean _bSelected = false;

        public void setSelected(boolean b){
            _bSelected = b;
            if(isEnabled()){
                super.setSelected(_bSelected);
            }
        }
        public boolean isSelected(){
            return _bSelected;
        }
        /**
         * Disabling clears the visible check; enabling restores the remembered one.
         */
        public void setEnabled(boolean b){
            super.setEnabled(b);
            if(isEnabled()){
                super.setSelected(_bSelected);
            }else{
                super.setSelected(false);
            }
        }
    }

    /**
     * Bound to one container and menu spec, which are used as the target and name of every event
     * it posts.
     */
    public class menuItemSelectionListener implements ActionListener {

        // when the actionPerformed method is called, the menu item was chosen;
        // post a chosen event, then a selected or deselected event
        // depending on the check state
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

            // post event for menu item selected or deselected
            MenuItemEvt mie2 = null;
            // The check state is read from the clicked item after its click has been handled, so
            // it reflects the new state.
            if(((JCheckBoxMenuItem)e.getSource()).getState()){
                mie2 = new MenuItemSelectedEvt(_menuSpec, _menuContainer);
            }else{
                mie2 = new MenuItemDeselectedEvt(_menuSpec, _menuContainer);
            }
            _menuContainer.postMenuItemEvt(_menuSpec, mie2);
        }
    }
}
