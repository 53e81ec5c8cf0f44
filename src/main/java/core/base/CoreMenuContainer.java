/*
 * Receives every event posted by the menu items built with it as their container.
 */
package core.base;

import core.event.MenuItemEvt;

/**
 * A window holding menus built from MenuParams; their items post their events to it.
 */
public interface CoreMenuContainer {

    public void postMenuItemEvt(String menuSpec, MenuItemEvt evt);
}
