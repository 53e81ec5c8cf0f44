/*
 * Shows an error report for an exception in a non-modal dialog owned by this frame. The stack
 * trace is printed into a read-only text area through the inner DebugWriter, with optional program
 * text stacked above it. The check boxes only record the user's log and mail choices in two flags.
 * Pressing Terminate or Continue calls handleWindowClose, which mails and/or logs the combined
 * text, disposes the frame and, for Terminate only, asks the core to terminate. Button and check
 * box labels come from the static strings and also serve as the action commands compared in
 * actionPerformed.
 */
package core.base;

import core.exception.PrelimCleanupFailedXcp;
import core.util.CoreMailMsg;
import core.util.Mailer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BugReport extends Frame implements ActionListener{

   //----------------------------------------------------------------------------------------------
   public BugReport( String srcAddr
                   , String devAddr
                   , String subject
                   , String progText
                   , String wndTitle
                   , Exception exc
                   , boolean fContinueable
                   ) {
      // The frame is made the dialog's owner and is not shown by this constructor.
      super( wndTitle );
      boolean fExistAuthorsMailAddr = false;
      JButton buttonTerm =null;
      JButton buttonCont =null;
      JCheckBox jcheckboxSendMail =null;
      JCheckBox jcheckboxAppendToLog=null;
      JPanel panelDialog =null; 
      JPanel panelInternal = null;
      JPanel panelCheckBoxes =null;

      _headerFrom   = srcAddr;
      _moduleAuthor = devAddr;
      _subject      = subject;

      // The mail check box is created only for a non-null, non-empty author address. The listener
      // registration further down is guarded by the same flag, because jcheckboxSendMail stays
      // null otherwise.
      if( _moduleAuthor != null && !_moduleAuthor.equals("") )
         fExistAuthorsMailAddr=true;

      _dialogBox = new JDialog( this, wndTitle );

      // The label doubles as the action command that actionPerformed matches against
      // _strTerminate.
      buttonTerm = new JButton(_strTerminate);
      panelDialog = new JPanel();

      panelDialog.add( buttonTerm );

      // Continue is offered only when the caller marks the error as continuable; otherwise
      // Terminate is the only button.
      if( fContinueable ){
        buttonCont = new JButton(_strContinue);
        panelDialog.add( buttonCont );
      }

      panelCheckBoxes = new JPanel();

      jcheckboxAppendToLog= new JCheckBox(_strAppendToLog,false);
      panelCheckBoxes.add( jcheckboxAppendToLog );
      if ( fExistAuthorsMailAddr ){
         jcheckboxSendMail = new JCheckBox(_strSendMail,false);
         panelCheckBoxes.add( jcheckboxSendMail );
      }
      panelInternal = new JPanel();

      // Must exist before the stack trace is printed further down, because DebugWriter drops
      // output while _textArea is null.
      _textArea = new TextArea( "", 5, 40, TextArea.SCROLLBARS_BOTH );
      _textArea.setEditable( false );

      _dialogBox.getContentPane().add(panelDialog,BorderLayout.NORTH);
      _dialogBox.getContentPane().add(panelCheckBoxes,BorderLayout.SOUTH);

      // With null or empty program text, _programText stays null, and the mailed or logged text is
      // just "\n\n" followed by the trace.
      if( progText != null && !progText.equals("") ){
        panelInternal = new JPanel();

        _programText = new TextArea( "", 5, 40, TextArea.SCROLLBARS_BOTH );
        _programText.setEditable( false );
        _programText.append( progText );

        _dialogBox.getContentPane().add( panelInternal, BorderLayout.WEST );
      }

      panelInternal = new JPanel();
      // The vertical box stacks the program text, when present, above the stack trace.
      panelInternal.setLayout(new BoxLayout(panelInternal, BoxLayout.Y_AXIS));
      if( _programText != null )
         panelInternal.add(_programText);
      panelInternal.add(_textArea);
      _dialogBox.getContentPane().add( panelInternal, BorderLayout.CENTER );

      // Calling printStackTrace on exc throws NullPointerException if exc is null; the trace text
      // reaches _textArea only through DebugWriter.write.
      exc.printStackTrace( new PrintWriter(new DebugWriter()) );

      WindowAdapter adapt = new WindowAdapter(){

         // Closing the dialog's window disposes the owning frame (_bugReport is this) without
         // mailing, logging or terminating.
         public void windowClosing( WindowEvent e ){ 
           _bugReport.dispose(); 
         } 
      };

      _dialogBox.addWindowListener( adapt );

      if( fExistAuthorsMailAddr )
         jcheckboxSendMail.addActionListener(this);


      buttonTerm.addActionListener(this);
      jcheckboxAppendToLog.addActionListener(this);

      if( fContinueable )
        buttonCont.addActionListener( this);
      _dialogBox.setSize(400, 300);

      // The dialog is modeless, so the constructor returns without waiting for the user's choice.
      _dialogBox.show();       
   }

   //----------------------------------------------------------------------------------------------
   public void actionPerformed( ActionEvent ae ) {
      boolean fContinue = false;
      boolean fTerminate = false;

      String str = ae.getActionCommand();

      if( str.equals( _strSendMail ) ) {
         if( ((JCheckBox)ae.getSource()).isSelected() == true ){
             _sendReportToAuthor= true;
         }else{
            _sendReportToAuthor = false;
         }
      } else if( str.equals(_strAppendToLog) ) {
        if( ((JCheckBox)ae.getSource()).isSelected() == true ){
             _appendReportToLog = true;
         }else{
            _appendReportToLog = false;
         }    
      } else if( str.equals(_strContinue) ) {
         fContinue=true;
      }

      else if( str.equals( _strTerminate ) ) {
         fTerminate=true;

      }
      handleWindowClose( fContinue, fTerminate );
   }
   //----------------------------------------------------------------------------------------------
   private void handleWindowClose(boolean fContinue, boolean fTerminate ){

      if( !fContinue && !fTerminate )
         return;

      if( _sendReportToAuthor ){
        // The wait cursor stays up while sendMsg runs on the event thread and is reset to the
        // default once it returns.
        _dialogBox.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
        _textArea.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

        // The mail body is the program text (or ""), a blank line, then the stack trace; the log
        // entry below uses the same text.
        CoreMailMsg mailMsg = new CoreMailMsg(  _headerFrom
                                             ,  _moduleAuthor
                                             ,  _subject
                                             ,  (_programText != null ? _programText.getText() : "") +"\n\n"+ _textArea.getText()
                                             ) ;

        new Mailer().sendMsg(mailMsg);
        _dialogBox.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
        _textArea.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );

      }

      if( _appendReportToLog ){   
         Logger.getLogger( BugReport.class.getName() ).severe( (_programText != null ? _programText.getText() : "") +"\n\n"+ _textArea.getText() );
      }

      // Disposing the owner frame also disposes the dialog it owns.
      _bugReport.dispose(); 
      if( fTerminate ){
         try{
          CoreImp.getCore().terminate();   
         }catch(PrelimCleanupFailedXcp pcf){
    	    pcf.printStackTrace();
         }
      } 
   }

   //----------------------------------------------------------------------------------------------
   class DebugWriter extends Writer {
      public void write( char[] chars, int offset, int length ) throws IOException{
         if( _textArea != null ){
            String str = String.valueOf( chars, offset, length );
            _textArea.append( str );
         }
      }
      public void flush() throws IOException{}
      public void close() throws IOException{}
   }

   //----------------------------------------------------------------------------------------------
   private boolean      _appendReportToLog = false;
   private boolean      _sendReportToAuthor= false;
   /**
    * Lets the anonymous window adapter reach the outer frame.
    */
   private BugReport    _bugReport    = this;
   private Core         _core;

   private JDialog      _dialogBox    = null; 
   private TextArea     _textArea     = null;

   private String       _headerFrom   = null;
   private String       _moduleAuthor = null;
   private String       _subject      = null;
   private TextArea     _programText  = null;
   private Module       _module       = null;

   /**
    * Each label is both the text shown and the action command that actionPerformed compares
    * against.
    */
   private static String _strContinue = "Continue";
   private static String _strTerminate= "Terminate";
   private static String _strAppendToLog= "Append To Log";
   private static String _strSendMail  = "Notify developer via E-mail";

}
