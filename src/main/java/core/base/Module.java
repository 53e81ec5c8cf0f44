/*
 * A named value: the name given at construction has no setter and is returned by getName;
 * ModuleEvt uses a Module as its event source.
 */
package core.base;

/**
 * A module of the program, known by its name.
 */
public class Module {

   //----------------------------------------------------------------------------------------------
   public Module( String name ){
      _name = name;
   }

   //----------------------------------------------------------------------------------------------
   public String getName(){
      return _name;
   }

   //----------------------------------------------------------------------------------------------
   private String _name;
}
