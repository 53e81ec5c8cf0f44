/*
 * Shows an error report dialog for an exception. The stack trace is written into a read-only text
 * area, with a second area for program text above it when that text is given. Terminate and,
 * optionally, Continue buttons close the report. Two checkboxes only record whether the report
 * should also be logged or mailed. Those choices are acted on when a button is pressed:
 * handleWindowClose mails and logs the combined text, disposes the window and, for Terminate,
 * shuts down the core. The frame is the dialog's owner, and the constructor shows only the dialog.
 */
package core.util;

import core.base.Core;
import core.base.CoreImp;
import core.base.Module;
import core.exception.PrelimCleanupFailedXcp;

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

/**
 * BugReport
 */
public class BugReport extends Frame implements ActionListener {

  /**
   * Constructor
   * @param headerFrom        "from" name in the mail header
   * @param moduleAuthor      email address(es) of the Author
   * @param subject           subject of mail
   * @param programText       program text to report
   * @param title             title of the bugreport message box
   * @param exception         the exception to be reported
   * @param allowContinueExec true if the continue button must be drawn 
   */
  public BugReport(
    String headerFrom,
    String moduleAuthor,
    String subject,
    String programText,
    String title,
    Exception exception,
    boolean allowContinueExec) {
    // The title is used both for the owning frame and for the dialog created below.
    super(title);
    
    boolean hasModuleAuthor = false;
    JButton continueBtn = null;
    JCheckBox appendToLogCb = null, sendMailCb = null;

    _headerFrom = headerFrom;
    _moduleAuthor = moduleAuthor;
    _subject = subject;
    
    // A null or empty author address hides the mail checkbox, so a report can only be mailed when
    // there is a recipient.
    if ((_moduleAuthor != null) && !_moduleAuthor.equals(""))
      hasModuleAuthor = true;

    _dialogBox = new JDialog(this, title);
    
    JButton terminateBtn = new JButton(_strTerminate);
    JPanel btnPanel = new JPanel();
    btnPanel.add(terminateBtn);
    // Without allowContinueExec only Terminate is offered, so the user cannot resume after this
    // error.
    if (allowContinueExec) {
        continueBtn = new JButton(_strContinue);
        btnPanel.add(continueBtn);
    }
    
    JPanel cbPanel = new JPanel();
    appendToLogCb = new JCheckBox(_strAppendToLog, false);
    cbPanel.add(appendToLogCb);
    if (hasModuleAuthor) {
        sendMailCb = new JCheckBox(_strSendMail, false);
        cbPanel.add(sendMailCb);
    }
    JPanel stkPanel = new JPanel();
    _textArea = new TextArea("", 5, 40, TextArea.SCROLLBARS_BOTH);
    _textArea.setEditable(false);    

    _dialogBox.getContentPane().add(btnPanel, BorderLayout.NORTH);
    _dialogBox.getContentPane().add(cbPanel, BorderLayout.SOUTH);

   // The program-text area is created only for non-empty text. The later null checks on
   // _programText depend on this, and without it the mailed or logged report starts with an empty
   // string.
   if (programText!=null && !programText.equals("")) {
    JPanel myPanel = new JPanel();
    _programText = new TextArea("", 5, 40, TextArea.SCROLLBARS_BOTH);
    _programText.setEditable(false);
    _programText.append(programText);
    _dialogBox.getContentPane().add(myPanel, BorderLayout.WEST);
   }
    stkPanel.setLayout(new BoxLayout(stkPanel, BoxLayout.Y_AXIS));
    if (_programText != null)
      stkPanel.add(_programText);
    stkPanel.add(_textArea);
    _dialogBox.getContentPane().add(stkPanel, BorderLayout.CENTER);

    // Writes the stack trace through DebugWriter, which appends each chunk into _textArea. This
    // must come after _textArea is created, because DebugWriter drops output while the field is
    // still null.
    exception.printStackTrace(new PrintWriter(new DebugWriter()));

    // Closing the window disposes the frame, and with it the owned dialog. Unlike the buttons, it
    // never mails, logs or terminates.
    WindowAdapter wndAdapter = new WindowAdapter() {
      public void windowClosing(WindowEvent wndEvent) {
        _bugReport.dispose();
      }
    };
    _dialogBox.addWindowListener(wndAdapter);
    // sendMailCb is non-null only under this same condition.
    if (hasModuleAuthor)
      sendMailCb.addActionListener(this);
    terminateBtn.addActionListener(this);
    appendToLogCb.addActionListener(this);
    if (allowContinueExec)
      continueBtn.addActionListener(this);
    _dialogBox.setSize(400, 300);
    _dialogBox.show();

  }
  //*************************************************************************
  // Public Methods
  //*************************************************************************
  class DebugWriter extends Writer {
    /**
     * Turns the requested slice of cbuf into a string and appends it, so PrintWriter output shows
     * in the report area as it is written. flush and close have nothing to release.
     */
    public void write(char[] cbuf, int off, int len)
      throws java.io.IOException {
      if (_textArea != null) {
        String str = String.valueOf(cbuf, off, len);
        _textArea.append(str);
      }
    }

    public void flush() throws java.io.IOException {
    }
    public void close() throws java.io.IOException {
    }
  }

  /**
   * Checkbox clicks only update the two report flags, and the call below then does nothing because
   * both button flags stay false. Commands are matched by label text, so the button and checkbox
   * labels must stay distinct.
   */
  public void actionPerformed(ActionEvent e) {
    String strCmd;
    boolean continueChecked = false;
    boolean termChecked = false;

    strCmd = e.getActionCommand();
    if (strCmd.equals(_strSendMail)) {
      if (((JCheckBox) e.getSource()).isSelected()) {
        _sendReportToAuthor = true;
      } else {
        _sendReportToAuthor = false;
      }
    } else if (strCmd.equals(_strAppendToLog)) {
      if (((JCheckBox) e.getSource()).isSelected()) {
        _appendReportToLog = true;
      } else {
        _appendReportToLog = false;
      }
    } else if (strCmd.equals(_strContinue))
      continueChecked = true;
    else if (strCmd.equals(_strTerminate))
      termChecked = true;
    handleWindowClose(continueChecked, termChecked);
  }

  //*************************************************************************
  // Private Methods
  //*************************************************************************
  private void handleWindowClose(boolean continueChecked, boolean termChecked) {
    // Runs only for Continue or Terminate. Mailing runs synchronously on the calling thread, so
    // the wait cursor is set first and reset afterwards. The report body is the program text, a
    // blank line, then the trace text: program text "x=1" gives "x=1\n\n" followed by the trace.
    if (continueChecked || termChecked) {
      if (_sendReportToAuthor) {
		_dialogBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        _textArea.setCursor(
          Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        CoreMailMsg msg =
          new CoreMailMsg(
            _headerFrom,
            _moduleAuthor,
            _subject,
            (_programText != null ? _programText.getText() : "") + "\n\n" + _textArea.getText());
        new Mailer().sendMsg(msg);
		_dialogBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        _textArea.setCursor(
          Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      if (_appendReportToLog) {
        Logger.getLogger(BugReport.class.getName()).severe(
          (_programText != null ? _programText.getText() : "") + "\n\n" + _textArea.getText());
      }
      // Disposal comes after mailing and logging, which still read the text areas, and before
      // terminate, so the window is already gone when the core shuts down.
      _bugReport.dispose();

      if (termChecked) {
        // A failed preliminary cleanup is only printed, and the method returns normally with the
        // window already disposed.
        try {
          CoreImp.getCore().terminate();
        } catch (PrelimCleanupFailedXcp ex) {
          ex.printStackTrace();
        }

      }
    }
  }

  //*************************************************************************
  // Private Data
  //*************************************************************************
  private boolean _appendReportToLog = false;
  private boolean _sendReportToAuthor = false;
  /**
   * Lets the anonymous window listener reach this frame.
   */
  private BugReport _bugReport = this;
  private Core _core;
  private JDialog _dialogBox = null;
  private TextArea _textArea = null;
  private String _headerFrom = null;
  private String _moduleAuthor = null;
  private String _subject = null;
  private TextArea _programText = null;
  private Module _module = null;
  /**
   * These labels double as the action commands that actionPerformed compares against.
   */
  private static String _strContinue = "Continue";
  private static String _strTerminate = "Terminate";
  private static String _strAppendToLog = "Append To Log";
  private static String _strSendMail = "Notify developer via E-mail";
}
