/*
 * Provides an undecorated window owned by a CoreWnd's frame that draws its own 15-pixel caption
 * strip, an 8x8 close box and a raised bevel border. A JPanel content pane is placed absolutely
 * below the caption. setSize recomputes the content and close box rectangles, which both stay null
 * until it first runs, so it must be called before any mouse press or drag. A press records the
 * start point and hides the window if it lands in the close box. Drags that began outside the
 * content pane move the window.
 */
package core.base;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class CoreFloatingWindow extends Window{


      //----------------------------------------------------------------------------------  
      public CoreFloatingWindow( CoreWnd parent ){
         super( parent.getFrame() );
         _parent = parent;
         // With no layout manager, the content pane is placed only by the setBounds call in
         // setSize.
         setLayout(null);

         addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseDragged( MouseEvent e ){
               // Moves the window only when the press began on the caption or border. Example:
               // window at (100,100), press at (50,5), drag event at (60,8) gives a new location
               // of (110,103).
               if( !_contentPaneArea.contains(_mStartPos) ){
                  int x = getLocation().x + e.getX() - _mStartPos.x ;
                  int y = getLocation().y + e.getY() - _mStartPos.y ;

                  setLocation(x,y);
               } 
            }  
            public void mouseMoved( MouseEvent e ){} 
         });

         addMouseListener( new MouseAdapter(){
            public void mousePressed( MouseEvent e ){
               _mStartPos = e.getPoint();
               // The close box only hides the window; it is not disposed and can be shown again.
               if( _closeBoxArea.contains( _mStartPos ) )
                  hide();
            }
         });
         add(_contentPane);

      }
      //----------------------------------------------------------------------------------  
      public void paint( Graphics g ){
         super.paint(g);

         g.setColor( SystemColor.activeCaption );
         g.fillRect( 0   
                   , 0  
                   , getBounds().width 
                   , _upperBarHeight  
                   );

         g.setColor( Color.gray );
         // Must match _closeBoxArea in setSize: 12 pixels in from the right edge, 5 down, 8x8.
         g.fillRect( getBounds().width-12
                   , 5 
                   ,8 
                   ,8 
                   ); 




         // The border is painted last, so it lies over the caption strip.
         _border.paintBorder( this,  g , 0,0,getBounds().width, getBounds().height);
      } 
      //----------------------------------------------------------------------------------  
      public void setSize( Dimension dim ){
         // Delegates so that the rectangles are recomputed however the size is set.
         setSize( dim.width, dim.height );
      }
      //----------------------------------------------------------------------------------  
      public void setSize( int width, int height ){
         super.setSize(width, height);

         Insets inset= _border.getBorderInsets(this);
         // Example: a 200x100 window with border insets of 2 on every side gives a content area at
         // (2,17) of size 196x81.
         _contentPaneArea = new Rectangle( 0+inset.left
                                           ,0 + _upperBarHeight+inset.top
                                           ,getBounds().width - inset.left - inset.right
                                           ,getBounds().height - _upperBarHeight - inset.top - inset.bottom
                       
                                         );
         _contentPane.setBounds( _contentPaneArea );
         _closeBoxArea = new Rectangle( getBounds().width-12
                                       ,5
                                       ,8
                                       ,8
                                      );

      }
      //----------------------------------------------------------------------------------  
      public Container getContentPane(){
         return _contentPane;
      } 
      //----------------------------------------------------------------------------------
      public CoreWnd getParentWnd(){
         return _parent; 
      } 
      //----------------------------------------------------------------------------------  
      private Container    _contentPane     = new JPanel();
      private Rectangle    _contentPaneArea,_closeBoxArea;
      private BevelBorder  _border          = new BevelBorder(BevelBorder.RAISED);
      private CoreWnd      _parent;
      private Point        _mStartPos;
      /**
       * This static value is shared by every floating window and is used both for painting and for
       * the layout.
       */
      private static int   _upperBarHeight  = 15;
}
