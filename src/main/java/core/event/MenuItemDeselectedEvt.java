/*
 * Adds nothing to MenuItemEvt; its class alone tells the container the item's selection was
 * cleared.
 */
package core.event;

import core.base.CoreMenuContainer;

/**
 * The menu item was deselected.
 */
public class MenuItemDeselectedEvt extends MenuItemEvt {

    public MenuItemDeselectedEvt(String menuSpec, CoreMenuContainer container)
    {
        super(menuSpec, container);
    }
}
