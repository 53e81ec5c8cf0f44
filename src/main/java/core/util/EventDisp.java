/*
 * Opens a window that lists event class names and free-text messages in a text area, one line
 * each. Every print method goes through printMsg, which keeps a String copy of what it appended
 * and a line count. Once that count passes MAX_LINES_IN_BOX, printMsg drops the older half and
 * rebuilds the area from the copy. The print methods are synchronized on the instance, so callers
 * on different threads do not interleave their updates.
 */
package core.util;

import core.base.BaseEvt;
import core.event.ModuleEvt;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

public class EventDisp extends Frame {
    /** 
     * Constructor
     */
    public EventDisp(String title) {
        super(title);
        setSize(640, 480);        
        
        JPanel contentPane = new JPanel();
        
        _textArea = new 
            TextArea("---------------------------------------------------\n");
        _textArea.setColumns(80);
        _textArea.setRows(25);
        contentPane.add(_textArea);
        add(contentPane);

        WindowAdapter wndAdapter = new WindowAdapter() {
            public void windowClosing(WindowEvent wndEvent) {
                _eventDisp.dispose();
            }
        };        
        addWindowListener(wndAdapter);

        this.show();
    }

    public synchronized void printEvt(BaseEvt evt) {
        printMsg(evt.getClass().getName());
    }

    /**
     * Puts the owner module's name in parentheses after the event class name.
     */
    public synchronized void printModuleEvt(ModuleEvt evt) {
        printMsg((evt.getClass().getName() + " ("
                    + evt.getOwnerModule().getName() + ")"));
    }
    public synchronized void printMsg(String msg) {
        
        int pos, lineCnt, previousPos; 
        // Trimming starts on the 302nd message, when the count is 301. The loop then skips 150
        // newlines, keeps the text after the 150th, and resets the area to that remainder.
        if (_numLinesAppended > (MAX_LINES_IN_BOX)) {

            // drop the older half of the lines from the buffer
            String str = bufferedStr;
            pos = 0; previousPos = 0;
            for (lineCnt = 0; lineCnt < _numLinesAppended / 2; lineCnt++) {
                previousPos = pos;
                pos = str.indexOf('\n', pos);
                if (pos == -1) break;
                pos++;
            }
                
            if (pos < 0) 
                pos = previousPos;
            str = str.substring(pos);
            bufferedStr = str;
            _textArea.setText(bufferedStr);
            _numLinesAppended -= lineCnt;

            // recount the lines left in the buffer
            lineCnt = 0;
            // Recounts the newlines in the kept text, so the counter matches what is actually
            // buffered rather than relying on the subtraction above.
            for (pos = 0; pos >= 0; pos++) {
                pos = str.indexOf('\n', pos);                
                if (pos == -1)
                    break;
                lineCnt++;
            }
                
            _numLinesAppended = lineCnt;
        }
        
        _textArea.append(msg);
        _textArea.append("\n");
        // bufferedStr must mirror the appended text, because trimming rebuilds the area from it.
        bufferedStr += (msg + "\n");
        _numLinesAppended++;
    }
        
    private EventDisp _eventDisp = this;
    private int _numLinesAppended = 0;
    private String bufferedStr;
    private TextArea _textArea = null;
    private final static int MAX_LINES_IN_BOX = 300;
}
