/*
 * Holds the text, order and mnemonic of a menu entry and builds the Swing component for it. Here
 * that component is a submenu, MyJMenu, which stays disabled while it holds no items and enables
 * itself when the first item is added. Subclasses override the two create methods to build other
 * kinds of items from the same settings.
 */
package core.base;

import core.util.SysUtils;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuParams implements Cloneable {

    /**
     * Sentinel mnemonic meaning that none is set; the create methods skip setMnemonic when they
     * see it.
     */
    public static final int NO_MNEMONIC = -99999;

    protected String _text;
    protected int _order;
    protected int _mnemonic;

    public MenuParams()                                                     { _text = "???"; _order = 0; _mnemonic = NO_MNEMONIC; }
    public MenuParams(String sTitle, int order)                             { _text = sTitle; _order = order; _mnemonic = NO_MNEMONIC;}
    public MenuParams(String sTitle, int order, 
                      int mnemonic)                                          { _text = sTitle; _order = order; _mnemonic = mnemonic;}

    /**
     * An overload, not an override of Object.equals; it compares text, order and mnemonic, and
     * getText must not be null.
     */
    public boolean equals(MenuParams b) { 
        return  getText().equals(b.getText()) &&
            getOrder() == b.getOrder() && 
            getMnemonic() == b.getMnemonic();
    }
    /**
     * A field-by-field copy made by Object.clone; returns null if copying fails.
     */
    protected Object clone()                                               
    {
        try{ return super.clone();}catch(Exception e){ return null;}
    }

    public void setText(String sTitle)	                                   	{ _text = sTitle; }
    public void setOrder(int order)                                         { _order = order; }
    public void setMnemonic(int mnemonic)	                                { _mnemonic = mnemonic; }

    public String getText() 	                                            { return _text; }
    public int getOrder()                                                   { return _order; }
    public int getMnemonic() 	                                            { return _mnemonic; }

    public Component createMenuComponent(String sMenuSpec, String sActionCommand, CoreMenuContainer container)
    {
        MyJMenu newMenu = new MyJMenu(_text);
        newMenu.setName(sMenuSpec);
        newMenu.setActionCommand(sActionCommand);
        // Skipped when the mnemonic is the NO_MNEMONIC sentinel.
        if(_mnemonic!=NO_MNEMONIC){
            newMenu.setMnemonic(_mnemonic);
        }
        return newMenu;
    }
    /**
     * The popup form never sets a mnemonic.
     */
    public Component createPopupMenuComponent(String sMenuSpec, String sActionCommand, CoreMenuContainer container)
    {
        MyJMenu newMenu = new MyJMenu(_text);
        newMenu.setName(sMenuSpec);
        newMenu.setActionCommand(sActionCommand);
        return newMenu;
    }


    public class MyJMenu extends JMenu {

        public MyJMenu(String sText){
            super(sText);
            setEnabled(false); // starts with no children, grays itself
        }
        /**
         * While the menu has no items it is forced disabled, whatever b is.
         */
        public void setEnabled(boolean b){
            if(getItemCount()<=0){
                super.setEnabled(false);
            }else{
                super.setEnabled(b);
            }
        }
        /**
         * Adding any child enables the menu even if it was disabled before.
         */
        public Component add(Component c){
            super.setEnabled(true); // adding first child enables itself
            return super.add(c);
        }
        public JMenuItem add(JMenuItem mi){
            super.setEnabled(true); // adding first child enables itself
            return super.add(mi);
        }
        public void remove(JMenuItem mi){
            // After a removal the current state is reapplied through setEnabled. Example: removing
            // the only item leaves zero items, so the menu becomes disabled; with items left it
            // keeps its state.
            super.remove(mi);
            setEnabled(isEnabled());
        }
        public void remove(int nPos) throws IllegalArgumentException{
            super.remove(nPos);
            setEnabled(isEnabled());
        }
        public void remove(Component c){
            super.remove(c);
            setEnabled(isEnabled());
        }
        public void removeAll(){
            super.removeAll();
            super.setEnabled(false); // no children, grays itself
        }
        // mnemonics are skipped on Mac OS
        public void setMnemonic(int mnem){
            // On any other system the mnemonic is passed on to JMenu as usual.
            if(SysUtils.currentOS()!= SysUtils.OS_MAC){
                super.setMnemonic(mnem);
            }
        }
    }

    // text:order:mnemonic
    public String toString() {
        // Example: text File, order 1 and no mnemonic gives File:1:-99999.
        return _text + ":" + _order + ":" + _mnemonic;
    }
}
