/*
 * Adds nothing to MenuItemEvt; its class alone tells the container the item was chosen.
 */
package core.event;

import core.base.CoreMenuContainer;

/**
 * The menu item was chosen.
 */
public class MenuItemChosenEvt extends MenuItemEvt {

    public MenuItemChosenEvt(String menuSpec, CoreMenuContainer container)
    {
        super(menuSpec, container);
    }
}
