/*
 * Wraps JDialog with constructors that take this program's window types, using a CoreWnd's frame
 * as owner, and adds two placing helpers: one centers on the owner, the other passes null, which
 * Swing reads as the whole screen.
 */
package core.base;

import javax.swing.JDialog;

/**
 * A dialog owned by a CoreWnd's frame, by another CoreDialog, or by no window.
 */
public class CoreDialog extends JDialog {

   //----------------------------------------------------------------------------------------------
   public CoreDialog(){
      super();
   }
   public CoreDialog( CoreWnd parent, String title, boolean modal ){
      super( parent.getFrame(), title, modal );
   }
   public CoreDialog( CoreDialog parent, String title, boolean modal ){
      super( parent, title, modal );
   }

   //----------------------------------------------------------------------------------------------
   public void centerOnCoreWnd(){
      setLocationRelativeTo( getOwner() );
   }
   public void centerOnScreen(){
      setLocationRelativeTo( null );
   }
}
