/*
 * Wraps a floating, non-modal Swing dialog that follows whichever CoreFrame is reported as active.
 * When setActiveCoreFrame names a new frame, every open palette queues a rebuild on the event
 * thread. The rebuild makes a fresh dialog owned by that frame, moves the one content panel and
 * the old bounds into it, shows it, and disposes the old one. Settings made while no dialog exists
 * are cached in fields and applied to the next dialog built. The static list of open palettes, the
 * last reported frame and the hidden fallback owner are shared by all instances. show queues a
 * rebuild; hide cancels it and disposes the current dialog.
 */
package core.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CorePalette {


    // open palettes, re-parented whenever the active frame changes
    protected static boolean _bReparentingEnabled = true;
    /**
     * Palettes with a built dialog: ReParenter adds each one once, hide removes it, and
     * setActiveCoreFrame walks it to queue a rebuild for each entry.
     */
    protected static Vector _vCurrentPopups = new Vector();
    /**
     * The frame last passed to setActiveCoreFrame; stays null until a frame is reported, and until
     * then every rebuild uses _cOwnerless as owner.
     */
    protected static CoreFrame _cLast = null;
    /**
     * The hidden CoreFrame, made once, that owns the dialogs built while no frame is reported.
     */
    protected static CoreFrame _cOwnerless = null;
    /**
     * The value of _cLast when this palette's dialog was last built; ReParenter compares against
     * it to skip rebuilding a hidden dialog whose owner would not change.
     */
    protected CoreFrame _OldcLast = null;

    /**
     * Cached screen position, kept by setLocation, by the dialog's move listener and by each
     * rebuild, so it survives the dialog being replaced or not yet built.
     */
    protected Point _ptScrnLoc = new Point(0,0);

    /**
     * Cached size; while either side is zero no size has been chosen, and a rebuild with no old
     * dialog packs instead of sizing.
     */
    protected Dimension _puSize = new Dimension(0,0);

    protected Point _ptDelta = new Point(0,0);
    /**
     * The live dialog; null before the first rebuild runs and after hide, and replaced by a new
     * object on every rebuild.
     */
    protected MyJDialog _popup = null;

    /**
     * One panel moved from each old dialog to its replacement, so components added through
     * getContentPane survive every change of owner.
     */
    protected JPanel _contentPane = new JPanel();

    protected String _title = "title";
    protected boolean _bShowTitle = true;

    /**
     * True from the moment a replacement dialog is shown until the replaced dialog reports
     * windowClosed.
     */
    protected boolean _bChangingParentWindows = false;

    protected boolean _bFocusableWindowState = true;

    /**
     * The object stored in and looked up from the shared _vCurrentPopups list.
     */
    protected CorePalette _thisPalette = this;

    protected boolean _bResizable = false;

    /**
     * Set by show and cleared by hide, so a rebuild queued before a hide does not bring the
     * palette back.
     */
    protected boolean _bShowRequested = false;

    public CorePalette(){
        // An empty title with a decorated window is the default used by every constructor that
        // omits those values.
        init("",true);
    }
    public CorePalette(String title){
        init(title,true);
    }
    public CorePalette(boolean bShowTitle){
        init("",bShowTitle);
    }
    public CorePalette(String title, boolean bShowTitle){
        init(title,bShowTitle);
    }
    public void setTitle(String title){
        _title = title;
        if(_popup!=null){
            _popup.setTitle(_title);
        }
    }
    /**
     * Queues a rebuild only when no dialog is visible; calling show on a palette already on screen
     * changes nothing.
     */
    public void show(){
        _bShowRequested = true;
        if(_popup==null || !_popup.isVisible()){
            reParent();
        }
    }
    /**
     * Leaving the shared list first means later frame changes no longer queue rebuilds for this
     * palette; clearing _popup makes the next show build a fresh dialog.
     */
    public void hide(){
        _bShowRequested = false;
        if(_popup!=null){
            _vCurrentPopups.remove(this);
            _popup.setVisible(false);

            // to really get rid of dialog
            _popup.dispose();
            _popup = null;
        }
    }
    public void dispose(){
        hide();
    }
    /**
     * Returns false while no dialog exists, for example between show and the queued rebuild
     * actually running.
     */
    public boolean isShowing(){
        if(_popup!=null){
            return _popup.isShowing();
        }
        return false;
    }
    public void setFocusableWindowState(boolean bState){
        _bFocusableWindowState = bState;
        if(_popup!=null){
            _popup.setFocusableWindowState(_bFocusableWindowState);
        }
    }
    public boolean getFocusableWindowState(){
        return _bFocusableWindowState;
    }
    /**
     * The point is cached before use, so a call made while hidden still places the next dialog.
     */
    public void setLocation(int x, int y){
        _ptScrnLoc.x = x;
        _ptScrnLoc.y = y;
        if(_popup!=null){
            _popup.setLocation(_ptScrnLoc);
        }
    }
    /**
     * Giving both sides positive values makes the next rebuild with no old dialog use this size
     * instead of packing.
     */
    public void setSize(int x, int y){
        _puSize.width = x;
        _puSize.height = y;
        if(_popup!=null){
            _popup.setSize(_puSize);
        }
    }
    /**
     * Returns a copy, so callers cannot change the cached position.
     */
    public Point getLocation(){
        return new Point(_ptScrnLoc);
    }
    /**
     * Has no effect while no dialog exists; a rebuild with no old dialog and no size set packs by
     * itself.
     */
    public void pack(){
        if(_popup!=null){
            _popup.pack();
        }
    }
    public void setResizable(boolean bResizable){
        _bResizable = bResizable;
        if(_popup!=null){
            _popup.setResizable(_bResizable);
        }
    }
    public Container getContentPane(){
        return _contentPane;
    }

    //----------------------------------------------------------------------
    //  Keep in sync child windows with currently active parent window
    //----------------------------------------------------------------------
    protected void reParent(){
        // invokeLater runs the rebuild on the event thread after pending events; several rebuilds
        // may queue, and each rechecks the palette's state when it runs.
        SwingUtilities.invokeLater(new ReParenter());
    }
    /**
     * One rebuild: chooses the owner, carries the panel and bounds over, shows the new dialog and
     * disposes the old one.
     */
    protected class ReParenter implements Runnable {
        public void run(){
            // the palette was hidden after this rebuild was queued
            if(!_bShowRequested){
                return;
            }
            CoreFrame useThis = _cLast;

            // don't do anything if the parent frame is unchanged and the
            // current popup is hidden
            if(useThis==null){
                // With no active frame, the one hidden _cOwnerless frame is the owner; _OldcLast
                // stays null then, so the skip below never applies.
                if(_cOwnerless==null){
                    _cOwnerless = new CoreFrame();
                }
                useThis = _cOwnerless;
            }
            // A dialog that exists but is hidden is left alone when the owner would be the same; a
            // visible dialog or a changed owner always gets rebuilt.
            if(_popup!=null && !_popup.isVisible() && useThis==_OldcLast){
                return;
            }
            _OldcLast = _cLast;

            // remember things to transfer to new parent
            MyJDialog oldPopup = _popup;
            Rectangle rOldBounds=null;
            if(_popup!=null){
                rOldBounds = _popup.getBounds();
                // The panel is taken out of the old dialog before being added to the new one,
                // because a component can have only one parent.
                _popup.remove(_contentPane);
            }

            // create new dialog
            _popup = new MyJDialog(useThis);
            _popup.getContentPane().add(_contentPane);

            // Old bounds win over the cache, so a palette keeps the place and size it had under
            // its previous owner.
            if(rOldBounds!=null){
                _ptScrnLoc.x = rOldBounds.x;
                _ptScrnLoc.y = rOldBounds.y;
                _puSize.width = rOldBounds.width;
                _puSize.height = rOldBounds.height;
                _popup.setBounds(rOldBounds);
            }else{
                // Example: after setSize(200,100) and setLocation(50,60), the first dialog opens
                // at 50,60 with size 200 by 100; with no size set it opens at 50,60 packed to its
                // preferred size.
                if(_puSize.width>0 && _puSize.height>0){
                    _popup.setLocation(_ptScrnLoc);
                    _popup.setSize(_puSize);
                }else{
                    _popup.setLocation(_ptScrnLoc);
                    _popup.pack();
                }
            }

            // keep the dialog unfocusable until it has opened
            if(_bFocusableWindowState){
                // The listener restores the requested focus state once the window has opened and
                // then removes itself; when focus is not wanted, the constructor has already made
                // the dialog unfocusable.
                _popup.setFocusableWindowState(false);
                _popup.addWindowListener(new WindowAdapter(){
                    public void windowOpened(WindowEvent e) {
                        if(_popup!=null){
                            _popup.setFocusableWindowState(_bFocusableWindowState);
                            _popup.removeWindowListener(this);
                        }
                    }
                });
            }

            // show new dialog
            _popup.setVisible(true);

            // the old dialog is being replaced
            _bChangingParentWindows = true;

            if(oldPopup!=null){
                // MyJDialog.dispose also marks the old dialog as disposed, so later show or
                // setVisible calls on it are ignored.
                oldPopup.dispose();
            }

            // The contains check keeps one entry per palette however many rebuilds run.
            if(!_vCurrentPopups.contains(_thisPalette)){
                _vCurrentPopups.add(_thisPalette);
            }
        }
    }
    //----------------------------------------------------------------------
    //  initialization helper
    //----------------------------------------------------------------------
    private void init(String title, boolean bShowTitle){
        _title = title;
        _bShowTitle = bShowTitle;
    }
    //----------------------------------------------------------------------
    //  move all open palettes to the newly active frame
    //----------------------------------------------------------------------
    protected static void setActiveCoreFrame(CoreFrame c){
        // While disabled, _cLast is not updated either, so open palettes keep their current owner
        // and re-enabling does not move them until another frame is reported.
        if(!_bReparentingEnabled)return;

        // Reporting the same frame again does nothing.
        if(_cLast!=c){
            _cLast = c;

            // reParent only queues work for later, so nothing is added to or removed from the list
            // while it is being walked here.
            Enumeration ePopups = _vCurrentPopups.elements();
            while(ePopups.hasMoreElements()){
                Object oCrnt = ePopups.nextElement();
                if(oCrnt instanceof CorePalette){
                    ((CorePalette) oCrnt).reParent();
                }
            }
        }
    }
    //----------------------------------------------------------------------
    //  can enable or disable every instance of CorePalette
    //----------------------------------------------------------------------
    public static void enablePalettes(boolean bEnable){

        // Only affects later setActiveCoreFrame calls; dialogs already built stay where they are.
        _bReparentingEnabled = bEnable;

    }
    //----------------------------------------------------------------------
    //  slightly customized JDialog
    //----------------------------------------------------------------------
    protected class MyJDialog extends JDialog {
        // 'parentWindow' owns the dialog
        public MyJDialog(Frame parentWindow){
            super(parentWindow,_title);

            // non-modal
            setModal(false);

            getContentPane().setLayout(new BorderLayout());

            setResizable(_bResizable);
            if(!_bShowTitle){
                // Done in the constructor because AWT allows decoration to change only before the
                // window becomes displayable.
                setUndecorated(true);
            }

            // track movement
            addComponentListener(new ComponentAdapter(){
                // Keeps the cached position current when the user drags the dialog, so getLocation
                // reports where it really is.
                public void componentMoved(ComponentEvent e) {
                    Component c = e.getComponent();
                    // if you've moved us, tell us we've moved!
                    Point pt = c.getLocation();
                    _ptScrnLoc.x = pt.x;
                    _ptScrnLoc.y = pt.y;
                }
            });

            // show/hide
            addWindowListener(new WindowAdapter(){
                public void windowActivated(WindowEvent e) {
                }
                public void windowDeactivated(WindowEvent e) {
                }
                public void windowClosing(WindowEvent e) {
                    // Closing from the title bar goes through the palette's hide, so the palette
                    // also leaves the shared list and forgets the dialog.
                    CorePalette.this.hide();

                    if(!_bChangingParentWindows){

                    }
                }
                public void windowClosed(WindowEvent e) {

                    // the replaced dialog has finished closing
                    if(_bChangingParentWindows){
                        _bChangingParentWindows = false;
                    }else{

                    }
                }
                public void windowOpened(WindowEvent e) {
                    if(_cLast!=null){

                    }
                    if(!_bChangingParentWindows){

                    }
                }
            });

            // a click on a disposed dialog hides the palette
            getContentPane().addMouseListener(new MouseAdapter(){
                // Clicks reaching a dialog already marked as disposed hide the palette that owns
                // it.
                public void mouseClicked(MouseEvent e) {
                    if(bDispose){
                        _thisPalette.hide();
                    }
                }
            });

            setFocusableWindowState(_bFocusableWindowState);
        }
        /**
         * Once dispose has started, show and setVisible requests are dropped, so a replaced or
         * hidden dialog cannot reappear.
         */
        public void setVisible(boolean b){
            if(!bDispose){
                super.setVisible(b);
            }
        }
        public void show(){
            if(!bDispose){
                super.show();
            }
        }
        public void show(boolean b){
            if(!bDispose){
                super.show(b);
            }
        }

        public Component getComponent(){
            return this;
        }
        public void update(Graphics g){
            paint(g);
        }

        /**
         * Set at the start of dispose and never cleared; read by the show overrides and the click
         * listener.
         */
        public boolean bDispose = false;

        // dispose on the event dispatch thread
        public void dispose(){
            bDispose = true;
            // Example: a hide called from a worker thread blocks in invokeAndWait until the real
            // dispose has run on the event thread; any exception is printed and the dispose is not
            // retried.
            if(SwingUtilities.isEventDispatchThread()){
                disposePopup();
            }else{

                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                           disposePopup();
                        }
                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        }
        protected void disposePopup() {
            super.dispose();
        }
    }
}
