/*
 * Provides a JFrame whose activations are collected and passed on to CorePalette. A single static
 * listener, registered on every frame, stores the activated frame in _cfNext. On the first
 * activation it starts two daemon threads shared by all frames: a handler that every 100 ms passes
 * the latest visible, changed frame to CorePalette while _bReparenting is set, and a watchdog that
 * prints a thread dump when the Swing event thread has not run a queued task within 30 s.
 * MySetVisibleHandler shows queued frames through protectedShowIt, holding back while reparenting.
 */
package core.base;

import java.awt.GraphicsConfiguration;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class CoreFrame extends JFrame{

	public CoreFrame(){
	  super();
	  initContainers();
	} 
	public CoreFrame(String title, GraphicsConfiguration config){
	  super(title, config);
	  initContainers();
	} 
	public CoreFrame( String title){
	   super(title);
	   initContainers();
   	} 
	public CoreFrame(GraphicsConfiguration config){
		super(config);
		initContainers();
	} 
	public void setVisible(boolean b){
            super.setVisible(b);
	}
	protected void initContainers(){
  		// The first frame creates the shared listener, and every later frame registers that same
  		// instance.
  		if( _mal == null ) _mal=new myActivationListener();
  		addWindowListener( _mal );
    } 

  	protected void protectedShowIt(){
  	  // Calls the superclass directly, so queued shows bypass any overriding setVisible.
  	  super.setVisible(true);
	}
 	protected Thread _activationListener= null;
 	protected class myActivationHandlerThread implements Runnable{
		public void run(){
	  		while( true ){
	    		// Polls every 100 ms and consumes the latest activated frame. Several activations
	    		// in between collapse to the last one, and a frame is passed on only if visible
	    		// and different from the previous one. Taken and cleared under the lock that the
	    		// listener sets it under, so no activation in between is lost.
	    		CoreFrame cf;
	    		synchronized( CoreFrame.class ){
	    			cf = CoreFrame._cfNext;
	    			_cfNext = null;
	    		}
 				if( cf != null && cf.isVisible()  && (CoreFrame._cfLast == null || CoreFrame._cfLast != cf) ){
     				// The flag is raised around the palette call so that MySetVisibleHandler holds
     				// back queued shows meanwhile.
     				CoreFrame._bReparenting=true;
     				CoreFrame._cfLast = cf;
         			CorePalette.setActiveCoreFrame( CoreFrame._cfLast );
         			CoreFrame._bReparenting=false;
				}
				try{Thread.sleep(100);}catch(Exception e){}
	  		}
    	}
    } 
	protected static int swingCounterOld = 0;
	protected static int swingCounter = 0;
	protected class helloSwing implements Runnable{
		public void run(){
	  		// Runs on the event thread; the watchdog reads the counter to see whether the thread
	  		// is still processing.
	  		swingCounter++;
		}
	}
	protected static mySwingThreadChecker mstc = null;
	protected class mySwingThreadChecker implements Runnable{
		public void run(){
	  		while( true ){
	    		// Example: the counter is 7, the increment is queued, and after 30 s it reads 8,
	    		// so no dump is printed; if it still reads 7, the dump is printed.
	    		swingCounterOld = swingCounter;
 				SwingUtilities.invokeLater( new helloSwing() );
				try{ Thread.sleep( 30000L ); }catch( Exception e ){}
				if( swingCounterOld ==swingCounter ){
					System.out.println( "***>>>> Swing seems to be frozen. <<<<****" );


					ThreadGroup tg = Thread.currentThread().getThreadGroup();
					// activeCount is only an estimate, so unfilled slots stay null and are skipped
					// in the loop.
					Thread thrdLst[] = new Thread[tg.activeCount()];
					tg.enumerate( thrdLst );
					tg.list();      
					for( int i=0; i< thrdLst.length; i++){
		    			if( thrdLst[i] != null ){
		      				System.out.println( "========================================" );
		      				System.out.println (i+". "+ thrdLst[i].toString()+ "\t "
					       	+(thrdLst[i].isAlive() ? "ALIVE" : "DEAD ")+ "\t "
					        +(thrdLst[i].isInterrupted() ? "INTERUP" : "RUNNING"  )
					       );
		    			}
					}
				}
	  		}
		}
	}
	protected class myActivationListener extends WindowAdapter{
		public void windowActivated(WindowEvent ev){
  			synchronized( CoreFrame.class ){
  				CoreFrame._cfNext = (CoreFrame) ev.getWindow();
  			}
         		// The shared listener is an inner instance of the first frame, so this field
         		// belongs to that frame and the handler thread starts only once.
         		if( _activationListener == null ) {
            			_activationListener = new Thread( new myActivationHandlerThread()
                                                  				,"CoreFrame-ActivationHandler"
                                                 				);
            			_activationListener.setPriority( Thread.MIN_PRIORITY+1 );
            			_activationListener.setDaemon(true);
            			_activationListener.start();
         		}
         		// mstc is static, so only one watchdog thread is ever started.
         		if( mstc ==null ){
           		 	mstc = new mySwingThreadChecker();
           		 	Thread swingThreadCheck = new Thread( mstc
                                              ,"CoreFrame - swing checker"
                                               );
            			swingThreadCheck.setPriority( Thread.MIN_PRIORITY );
            			swingThreadCheck.setDaemon(true);
            			swingThreadCheck.start();
         		}
		}
	}
	protected class MySetVisibleHandler implements Runnable{
		public void run(){
	  		while( true ){
			    // Takes the oldest request first, one every 500 ms, and none while a palette
			    // reparenting is under way.
			    if( _bReparenting == false && _vSetVisibleRequests.isEmpty() == false ){
                     			CoreFrame pCoreFrame = 
                          		(CoreFrame)_vSetVisibleRequests.elementAt(0);

                				_vSetVisibleRequests.removeElementAt(0);
                				pCoreFrame.protectedShowIt();
            		}
            		try{Thread.sleep( 500 );}catch(Exception e){}
	  		}
    		}
    	} 

	public void setParentCoreWnd(CoreWnd w){
		_parentCoreWnd = w;
	}
	public CoreWnd getParentCoreWnd(){
		return _parentCoreWnd;
	}
	
	protected static boolean		_bReparenting 		= false;
	protected static Thread       		_setVisibleThread	= null;
	/**
	 * Holds the CoreFrames waiting to be shown, in order.
	 */
	protected static Vector        		_vSetVisibleRequests 	= new Vector(10);

	protected static boolean       		_bWaitForReFocus 	= false;
	protected static myActivationListener 	_mal 			= null;
	/**
	 * Holds the frame last passed to CorePalette, so that repeated activations of the same frame
	 * are not forwarded again.
	 */
	protected static CoreFrame     		_cfLast 		= null;

	protected static long          		_lastTime 		= new Date().getTime();
	protected static long          		TIME_DIFF 		= 400L;
	protected static CoreFrame     		_cfNext 		= null;
	
	protected CoreWnd		_parentCoreWnd 	= null;



}
