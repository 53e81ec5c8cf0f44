package core.util;

import com.symantec.itools.javax.swing.JWrappingLabel;

import core.base.CoreDialog;
import core.base.CoreWnd;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Progress or wait dialog. The update methods may be called from any thread and are forwarded to
 * the Swing event thread.
 */
public class CoreProgressDialog extends CoreDialog implements ProgressReporter {
  public final static int CENTER_ON_SCREEN = 0;
  public final static int CENTER_ON_PARENT = 1;
  /**
   * WAIT shares the value 1 with CENTER_ON_PARENT. They go to different parameters, so keep them
   * apart. Any mode other than PROGRESS behaves as WAIT.
   */
  public final static int WAIT = 1;
  public final static int PROGRESS = 2;
        
  /**
   * Constructor
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param parent Parent CoreDialog
   */
  public CoreProgressDialog(String title, String upperMsg, String lowerMsg, int mode, CoreDialog parent) {
             
	super(parent, title, false);
         
    finishConstructing(title, upperMsg, lowerMsg, mode, null, false, 0, 0, true, "Cancel");
     
  }

  /**
   * Constructor
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param parent Parent CoreWnd
   * @param modal Modal/Modeless
   */
  public CoreProgressDialog(String title, String upperMsg, String lowerMsg,
                            int mode, CoreWnd parent, boolean modal) {
    this(title,upperMsg,lowerMsg,mode,parent,modal,0,0);
  }
   
  /**
   * Constructor
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param modal Modal/Modeless
   */
  public CoreProgressDialog(String title, String upperMsg, String lowerMsg,
                            int mode, boolean modal) {
    this(title,upperMsg,lowerMsg,mode,modal,0,0);
  }

  /**
   * Constructor
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param parent Parent CoreWnd
   * @param modal Modal/Modeless
   * @param upperLines number of lines for the upper label
   * @param lowerLines number of lines for the lower label
   */
  public CoreProgressDialog(String title, String upperMsg, String lowerMsg, int mode, CoreWnd parent, boolean modal, int upperLines, int lowerLines) {
    super(parent, title, modal);
    finishConstructing(title, upperMsg, lowerMsg, mode, parent, modal, upperLines, lowerLines, true, "Cancel");
  }
   
  /**
   * Constructor
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param parent Parent CoreWnd
   * @param modal Modal/Modeless
   * @param upperLines number of lines for the upper label
   * @param lowerLines number of lines for the lower label
   * @param bShowCancelButton true if the cancel button must be shown
   */
  public CoreProgressDialog(String title, String upperMsg, String lowerMsg, int mode, CoreWnd parent, boolean modal, int upperLines, int lowerLines, boolean bShowCancelButton) {
    super(parent, title, modal);
    finishConstructing(title, upperMsg, lowerMsg, mode, parent, modal, upperLines, lowerLines, bShowCancelButton, "Cancel");
  }
   
  /**
   * Constructor
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param parent Parent CoreWnd
   * @param modal Modal/Modeless
   * @param upperLines number of lines for the upper label
   * @param lowerLines number of lines for the lower label
   * @param cancelTxt text of the cancel button
   */
  public CoreProgressDialog(String title, String upperMsg, String lowerMsg, int mode, CoreWnd parent, boolean modal,
                            int upperLines, int lowerLines, String cancelTxt) {
    super(parent, title, modal);
    finishConstructing(title, upperMsg, lowerMsg, mode, parent, modal, upperLines, lowerLines, true, cancelTxt);
  }

  /**
   * Constructor if you dont have a parent for centering
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param modal Modal/Modeless
   * @param upperLines number of lines for the upper label
   * @param lowerLines number of lines for the lower label
   */
  public CoreProgressDialog(String title, String upperMsg, String lowerMsg,
                            int mode, boolean modal, int upperLines, int lowerLines) {
    // No parent is given here. _hasParent false makes showDialog center on the screen even when
    // CENTER_ON_PARENT is requested.
    setTitle(title);
    setModal(modal);
    _hasParent = false;
    finishConstructing(title, upperMsg, lowerMsg, mode, null, modal, upperLines, lowerLines, true, "Cancel");
  }
   
   
  /**
   * Builds the contents. When bShowCancel is false, there is no cancel button and no close handler
   * either. With DO_NOTHING_ON_CLOSE, the close box then has no effect, and only dispose removes
   * the dialog.
   */
  private void finishConstructing(String title, String upperMsg, String lowerMsg, int mode,
                                  CoreWnd parent, boolean modal, int upperLines, int lowerLines, boolean bShowCancel, String cancelTxt)
  {
	  
    JPanel panel = new JPanel();
  
    _aboveLbl = new ExtendedJWrappingLabel(upperLines);
    _belowLbl = new ExtendedJWrappingLabel(lowerLines);

	JButton cancelBtn = new JButton(cancelTxt);
	
    // These are process-wide UIManager defaults, read when a bar is created. They therefore also
    // affect every later JProgressBar: repaint every 100 ms, one full animation cycle in 3000 ms.
    UIManager.put("ProgressBar.repaintInterval", new Integer(100));
    UIManager.put("ProgressBar.cycleTime", new Integer(3000));
    _progressBar = new JProgressBar();
    if (mode == PROGRESS) {
      _progressBar.setStringPainted(true);
    }
    else {
    	// Wait mode animates without a value, so no percentage string is drawn.
    	_progressBar.setIndeterminate(true);
      _progressBar.setStringPainted(false);
    }
    
    _aboveLbl.setText(upperMsg);
    _belowLbl.setText(lowerMsg);
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // gridx 0 with the default relative gridy stacks everything in one column, in add order: upper
    // label, bar, lower label, button.
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridx = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(13,13,11,13);
	panel.add(_aboveLbl,gbc);
	// Only the bar is stretched across the width. fill is reset to NONE right after it.
	gbc.fill = gbc.HORIZONTAL;
	gbc.insets = new Insets(0,13,11,13);
    panel.add(_progressBar,gbc);
    gbc.fill = gbc.NONE;
    gbc.insets = new Insets(0,13,11,13);
    panel.add(_belowLbl,gbc);
     
    if (bShowCancel) {
      gbc.anchor = GridBagConstraints.EAST;
      gbc.insets = new Insets(0,13,13,13);
      panel.add(cancelBtn,gbc);
      cancelBtn.addActionListener(
                                  new MyActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                        handleEventCancel();
                                      }
                                    });

      addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            handleEventCancel();
          }
        });
    }
    getContentPane().add("Center", panel);
    // The close box is routed to handleEventCancel instead of hiding the dialog directly.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pack();
  }
   


  /**
   * Constructor
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param modal Modal/Modeless
   * @param upperLines number of lines for the upper label
   * @param lowerLines number of lines for the lower label
   * @param cancelTxt text of the cancel button
   * @param indeterminate indicate behavior of progressbar
   */
  public CoreProgressDialog(String title, String upperMsg, String lowerMsg,
                            int mode, boolean modal, int upperLines, int lowerLines,
                            String cancelTxt, boolean indeterminate) {
    setTitle(title);
    setModal(modal);
    _hasParent = false;
    // indeterminate is honoured only in PROGRESS mode. Wait mode is always indeterminate.
    finishConstructing(title, upperMsg, lowerMsg, mode, null, modal, upperLines, lowerLines, cancelTxt, indeterminate);
  }
   
  /**
   * Builds the dialog contents, always with a cancel button
   * @param title Title
   * @param upperMsg Message to appear above progress bar
   * @param lowerMsg Message to appear below progress bar
   * @param mode Mode (Progress or Wait)
   * @param parent Parent CoreWnd
   * @param modal Modal/Modeless
   * @param upperLines number of lines for the upper label
   * @param lowerLines number of lines for the lower label
   * @param cancelTxt text of the cancel button
   * @param indeterminate indicate behavior of progressbar
   */
  private void finishConstructing(String title, String upperMsg, String lowerMsg, int mode,
                                  CoreWnd parent, boolean modal, int upperLines, int lowerLines,
                                  String cancelTxt, boolean indeterminate)
  {
	  
    // This variant always shows a cancel button and leaves the UIManager animation defaults as
    // they currently are.
    JPanel panel = new JPanel();
  
    _aboveLbl = new ExtendedJWrappingLabel(upperLines);
    _belowLbl = new ExtendedJWrappingLabel(lowerLines);

	
	JButton cancelBtn = new JButton(cancelTxt);
	
    _progressBar = new JProgressBar();
    if (mode == PROGRESS) {
      _progressBar.setIndeterminate(indeterminate);
      _progressBar.setStringPainted(true);
    }
    else {
     	_progressBar.setIndeterminate(true);
      _progressBar.setStringPainted(false);
    }
    
    _aboveLbl.setText(upperMsg);
    _belowLbl.setText(lowerMsg);
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridx = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(13,13,11,13);
	panel.add(_aboveLbl,gbc);
	gbc.fill = gbc.HORIZONTAL;
	gbc.insets = new Insets(0,13,11,13);
    panel.add(_progressBar,gbc);
    gbc.fill = gbc.NONE;
    gbc.insets = new Insets(0,13,11,13);
    panel.add(_belowLbl,gbc);
     
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(0,13,13,13);
    panel.add(cancelBtn,gbc);
    getContentPane().add("Center", panel);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pack();
   
    cancelBtn.addActionListener(
                                   new MyActionListener() {
                                       public void actionPerformed(ActionEvent e) {
                                         handleEventCancel();
                                       }
                                     });

    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          handleEventCancel();
        }
      });
  }

  /**
   * private thread that makes the dialog visible, after an optional
   *     delay that is repeated while delayed dialogs are disabled
   */
  private class ProgressDialogVisibleThread extends Thread
  {
		private int _secondsDelay;
    public ProgressDialogVisibleThread(int secondsDelay)
    {
		_secondsDelay = secondsDelay;
    }

    public void run()
    {
      // With a delay of 0 or less, the dialog is shown at once and the enable flag is never
      // checked. Otherwise the sleep repeats while delayed dialogs are disabled and the dialog is
      // not disposed. For example, a 2-second delay rechecks every 2 seconds until re-enabled.
      if (_secondsDelay > 0)
      {
      	// delaying computer time in seconds
        do
        {
            try
    	    {
      			sleep(_secondsDelay * 1000);
      		}
      		catch (Exception e)
      		{
      			// An interrupted sleep is only reported, and the loop keeps going.
      			System.out.println("Exception in " + "setProgressDialogVisibleThread!");
      		}
        } while (!_delayedEnabled && CoreProgressDialog.this.isDisplayable());	
      }
      try
      {
        // update on event thread
        SwingUtilities.invokeLater( 
                new Runnable() { 
                    public void run() { 
                    // A dialog disposed during the delay is not shown again. Calling setVisible on
                    // it would make it displayable once more.
                    if (CoreProgressDialog.this.isDisplayable()) {
                            CoreProgressDialog.this.setVisible(true);
                        }
                    }
                } 
            );
        
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }


  /**
   * This is static, so it holds or releases the delayed showing of every instance.
   */
  public static void setEnableDelayedDialogs(boolean enable)
  {
    // static method set _delayedEnabled
    _delayedEnabled = enable;
  }

  public void showDialog(int position, boolean delay)
  {  
        // Passes 0 seconds, so a delayed show goes through the thread and invokeLater but does not
        // wait.
        showDialog(position, delay, 0);
  }


  /**
   * override of method show()
   */
  public void show()
  {
    super.show();
  }

  /**
   * The location is set before the dialog becomes visible, in both the delayed and the immediate
   * path.
   */
  public void showDialog(int position, boolean delay, int secondsDelay) {
    // if dialog has a parent set
    if (position == CENTER_ON_PARENT && _hasParent) {

      // try to set loc to center of parentWnd
      centerOnCoreWnd();
    }
    else {

      // else set loc at the center of the screen
      centerOnScreen();
    }


    if (delay) {

      // start a thread that shows the dialog after the delay
      new ProgressDialogVisibleThread(secondsDelay).start();
    }
    else
    {    
        if (SwingUtilities.isEventDispatchThread())  {
                    setVisible(true);
        } else {
             try {
                 // invokeAndWait blocks the caller until setVisible returns. For a modal dialog,
                 // that is only after it is closed.
                 SwingUtilities.invokeAndWait( 
                   new Runnable() { 
                      public void run() { 
                        setVisible(true); 
                      } 
                    } 
                 ); 
             } catch (Exception e) {
                            e.printStackTrace();
             } 
         }
    }
  }
  
  protected void disposeDialog()
  {
    super.dispose();
  }
  
  /**
   * Off the event thread, the caller waits until disposeDialog has run on the event thread. A
   * failure there is only printed.
   */
  public void dispose()
  {
    // update on event thread
    if (SwingUtilities.isEventDispatchThread())  {
                disposeDialog();
            } else {
         try {
             SwingUtilities.invokeAndWait( 
               new Runnable() { 
                  public void run() { 
                    disposeDialog(); 
                  } 
                } 
             ); 
         } catch (Exception e) {
                        e.printStackTrace();
         } 
     }
     
     super.dispose();
  }
  
  public void updatePercentageCompleted(int percent)
  {
    //invokeAndWait to guarantee this is called on Swing thread    
    int ticks = _lowerRange + (int) (percent*((_upperRange-_lowerRange)/ 100f));

    if (SwingUtilities.isEventDispatchThread())  {
                _progressBar.setValue(ticks);
            } else {
         try {
             SwingUtilities.invokeAndWait(new SwingUpdateProgressThread(ticks)); 
         } catch (Exception e) {
                        e.printStackTrace();
         } 
     }
  }

  public void updateUnitsCompleted(long unitsCompleted, long totalUnits)
  {
    //invokeAndWait to guarantee this is called on Swing thread
    int ticks = _lowerRange + (int) ((_upperRange - _lowerRange) * ((float)unitsCompleted / totalUnits));
    
    if (SwingUtilities.isEventDispatchThread())  {
                _progressBar.setValue(ticks);
            } else {
         try {
             SwingUtilities.invokeAndWait(new SwingUpdateProgressThread(ticks)); 
         } catch (Exception e) {
                        e.printStackTrace();
         } 
     }
  }
  
  public void updateCurrentTime(long currentTime)
  {   
    //invokeAndWait to guarantee this is called on Swing thread
    _currentTime = currentTime;
    // setExpectedCompletionTime must be called first. _completionTime starts at 0.
    int ticks = _lowerRange + (int)((_upperRange-_lowerRange)*((float)_currentTime/_completionTime));
    
    if (SwingUtilities.isEventDispatchThread())  {
                _progressBar.setValue(ticks);
            } else {
         try {
             SwingUtilities.invokeAndWait(new SwingUpdateProgressThread(ticks)); 
         } catch (Exception e) {
                        e.printStackTrace();
         } 
     }
  }

  /**
   * This has the same effect as updateUpperMessage.
   */
  public void updateStatusMessage(String message) {
      if (SwingUtilities.isEventDispatchThread())  {
                  _aboveLbl.setText(message);
              } else {
           try {
               SwingUtilities.invokeAndWait(new SwingLabelsThread(message, _aboveLbl)); 
           } catch (Exception e) { 
                          e.printStackTrace();
           } 
       } 
  }

  public void updateUpperMessage(String message)
  {
 //invokeAndWait to guarantee this is called on Swing thread
    
	  if (SwingUtilities.isEventDispatchThread())  {
		  _aboveLbl.setText(message);
    } else {
        try {
            SwingUtilities.invokeAndWait(new SwingLabelsThread(message, _aboveLbl)); 
        } catch (Exception e) { 
                       e.printStackTrace();
        } 
    } 
  }

  public void updateLowerMessage(String message)
  {    
    //invokeAndWait to guarantee this is called on Swing thread
    if (SwingUtilities.isEventDispatchThread())  {
		_belowLbl.setText(message);
    } else {
        try {
            SwingUtilities.invokeAndWait(new SwingLabelsThread(message, _belowLbl)); 
        } catch (Exception e) { 
                       e.printStackTrace();
        } 
    } 
  }
  
  public void setRange(int min, int max)
  {    
    //invokeAndWait to guarantee this is called on Swing thread    
    _lowerRange = min;
    _upperRange = max;
    if (SwingUtilities.isEventDispatchThread())  {
                _progressBar.setMinimum(_lowerRange);
                _progressBar.setMaximum(_upperRange);
            } else {
         try {
             SwingUtilities.invokeAndWait(new SwingUpdateProgressThread(_lowerRange,_upperRange)); 
         } catch (Exception e) { 
                        e.printStackTrace();
         } 
     } 
  }
    
  public void setExpectedCompletionTime(long units)
  {
    _completionTime = units;
  }

  /**
   * The message is ignored. This only reports whether the dialog was canceled.
   */
  public boolean checkRetryOrAbort(String message)
  {
    return _canceled;
  }


  public boolean checkAbort()
  {
    return _canceled;
  }

  public void addCancelActionListener(ActionListener l) {
    _cancelActionListeners.add(l);
  }

  public void removeCancelActionListener(ActionListener l) {
    _cancelActionListeners.remove(l);
  }


  private int _lowerRange = 0;
  private int _upperRange = 100;
  private long _completionTime;
  private long _currentTime;
  private boolean _hasParent = true;
  private Vector _cancelActionListeners = new Vector(1);
  private volatile boolean _canceled = false;

  /**
   * The flag is set before hiding and notifying, so pollers and listeners both see the cancel. It
   * is never reset.
   */
  private void handleEventCancel() {
    _canceled = true;

    setVisible(false);

    // Listeners receive the progress bar as the source and the command CANCEL.
    ActionEvent actionEvent = new ActionEvent(_progressBar,
                                              ActionEvent.ACTION_PERFORMED,
                                              "CANCEL");
    Enumeration listeners = _cancelActionListeners.elements();
    while (listeners.hasMoreElements()) {
      // Each listener's exception is caught, so the remaining listeners are still called.
      try {
        ((ActionListener)listeners.nextElement()).actionPerformed(actionEvent);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

 /**
  * A no-op base whose actionPerformed is overridden by the anonymous instances above.
  */
 public class MyActionListener implements ActionListener 
  {
      public MyActionListener() {
      }

      public void actionPerformed(ActionEvent e) {
      }
  }


    //******* PRIVATE CLASSES*****************************
    //private class SwingLabelsThread implements Runnable to update the 
    //        JWrappingLabel dialog when a new event is sent from other
    //        thread than swing's thread
    private class SwingLabelsThread implements Runnable {
        private String _text;
        private ExtendedJWrappingLabel _label;
        public SwingLabelsThread(String text, ExtendedJWrappingLabel label) {
            _text = text;
            _label = label;
        }

        public void run() { 
            _label.setText(_text);
        }
    }

    //private class SwingUpdateProgressThread implements Runnable to update the 
    //        JProgressBar dialog when a new event is sent from other
    //        thread than swing's thread
    private class SwingUpdateProgressThread implements Runnable {
        private int _ticks, _upper, _lower;
        public SwingUpdateProgressThread(int ticks) {
            _ticks = ticks;
        }
        public SwingUpdateProgressThread(int lower, int upper) {
            // -1 marks a range update, so the tick constructor must not be given -1.
            _ticks = -1;
            _upper = upper;
            _lower = lower;
        }

        public void run() { 
            if (_ticks == -1) {
                _progressBar.setMinimum(_lower);
                _progressBar.setMaximum(_upper);
            } else
                _progressBar.setValue(_ticks);
        }
    }

  public static class ExtendedJWrappingLabel extends JWrappingLabel {
      int _horzSize=250;
      int _numLines=0;

      public ExtendedJWrappingLabel() {
          super();
      }
      public ExtendedJWrappingLabel(int numLines) {
          super();
          _numLines = numLines;
      }

      /**
       * When the line count is 0, it is computed from the text width once and then kept. Later
       * text changes do not resize. For example, 600 px of text gives 600/250+1 = 3 lines, 48 px
       * high.
       */
      public Dimension getPreferredSize() {
          if (_numLines == 0) {
              FontMetrics fm = super.getFontMetrics(super.getFont());
              String s = getText();
              if (s == null)
                  s="";
              int len = fm.stringWidth(s);
              _numLines = (len / _horzSize) + 1;
          }

          return new Dimension(_horzSize, _numLines*16);
      }

      /**
       * A PropertyVetoException is dropped, leaving the previous text in place.
       */
      public void setText(String str) {
          try {
            super.setText(str);
          } catch (PropertyVetoException e) {
          }
      }
  };

    private ExtendedJWrappingLabel _aboveLbl;
    private ExtendedJWrappingLabel _belowLbl;
	private JProgressBar _progressBar;
    /**
     * This is shared by all instances and defaults to true, so delays run normally.
     */
    private static volatile boolean _delayedEnabled = true;
}
