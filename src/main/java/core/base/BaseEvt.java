/*
 * Carries only the source object that EventObject keeps; subclasses add what each kind of event
 * needs.
 */
package core.base;

import java.util.EventObject;

/**
 * Base class of the program's events; EventDisp prints them by class name.
 */
public class BaseEvt extends EventObject {

   //----------------------------------------------------------------------------------------------
   public BaseEvt( Object source ){
      super( source );
   }
}
