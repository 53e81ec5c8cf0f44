/*
 * Uses the owning module as the EventObject source, and getOwnerModule casts that source back; the
 * cast always holds because the only constructor takes a Module, and a null owner is refused by
 * EventObject.
 */
package core.event;

import core.base.BaseEvt;
import core.base.Module;

/**
 * An event raised by a module, its owner.
 */
public class ModuleEvt extends BaseEvt {

   //----------------------------------------------------------------------------------------------
   public ModuleEvt( Module owner ){
      super( owner );
   }

   //----------------------------------------------------------------------------------------------
   public Module getOwnerModule(){
      return (Module) getSource();
   }
}
