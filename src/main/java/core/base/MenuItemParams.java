/*
 * Adds an optional keyboard shortcut to the menu parameters it extends; the four constructors
 * cover every mix of mnemonic and shortcut, passing title, order and mnemonic up and keeping only
 * the shortcut here.
 */
package core.base;

import javax.swing.KeyStroke;

/**
 * Describes a menu item: a menu's text, order and mnemonic, and a shortcut.
 */
public abstract class MenuItemParams extends MenuParams {

    /**
     * Null means the item has no shortcut.
     */
    protected KeyStroke _shortcut = null;

    public MenuItemParams(String sTitle, int order)                         { super(sTitle, order); }
    public MenuItemParams(String sTitle, int order, KeyStroke shortcut)     { super(sTitle, order); _shortcut = shortcut; }
    public MenuItemParams(String sTitle, int order, int mnemonic)           { super(sTitle, order, mnemonic); }
    public MenuItemParams(String sTitle, int order, int mnemonic,
                          KeyStroke shortcut)                               { super(sTitle, order, mnemonic); _shortcut = shortcut; }
}
