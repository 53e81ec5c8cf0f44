/*
 * Adds nothing to MenuItemEvt; its class alone tells the container the item became selected.
 */
package core.event;

import core.base.CoreMenuContainer;

/**
 * The menu item was selected.
 */
public class MenuItemSelectedEvt extends MenuItemEvt {

    public MenuItemSelectedEvt(String menuSpec, CoreMenuContainer container)
    {
        super(menuSpec, container);
    }
}
