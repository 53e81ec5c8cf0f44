/*
 * Keeps the item's menu spec beside the source; the container passed in becomes the event source,
 * read back with getSource.
 */
package core.event;

import core.base.BaseEvt;
import core.base.CoreMenuContainer;

/**
 * An event of the menu item named by its menu spec, posted to the item's container.
 */
public class MenuItemEvt extends BaseEvt {

    protected String _menuSpec;

    public MenuItemEvt(String menuSpec, CoreMenuContainer container)
    {
        super(container);
        _menuSpec = menuSpec;
    }
}
