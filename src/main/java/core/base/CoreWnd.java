/*
 * Creates its CoreFrame on construction and links the two both ways: this window keeps the frame,
 * and the frame is given this window as its parent, one pair for the window's life.
 */
package core.base;

/**
 * A program window: it owns its CoreFrame and is that frame's parent CoreWnd.
 */
public class CoreWnd {

   //----------------------------------------------------------------------------------------------
   public CoreWnd( String title ){
      _frame = new CoreFrame( title );
      _frame.setParentCoreWnd( this );
   }

   //----------------------------------------------------------------------------------------------
   public CoreFrame getFrame(){
      return _frame;
   }

   //----------------------------------------------------------------------------------------------
   private CoreFrame _frame;
}
