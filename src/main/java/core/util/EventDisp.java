package core.util;

import core.base.BaseEvt;
import core.event.ModuleEvt;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

/**
 * A frame listing event names. It trims itself once more than MAX_LINES_IN_BOX lines have been
 * appended.
 */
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
                // The field is needed because inside the adapter, this refers to the adapter.
                _eventDisp.dispose();
            }
        };        
        addWindowListener(wndAdapter);

        this.show();
    }

    /**
     * Synchronized so that messages from several threads append and trim one at a time.
     */
    public synchronized void printEvt(BaseEvt evt) {
        printMsg(evt.getClass().getName());
    }

    public synchronized void printModuleEvt(ModuleEvt evt) {
        printMsg((evt.getClass().getName() + " ("
                    + evt.getOwnerModule().getName() + ")"));
    }
    public synchronized void printMsg(String msg) {
        
        int ii, nn, mbA; 
        // Triggers on the first append after the count exceeds 300. For example, at 301 lines the
        // first 150 are dropped.
        if (_numLinesAppended > (MAX_LINES_IN_BOX)) {

            // drop the older half of the lines from the buffer
            String str = bufferedStr;
            ii = 0; mbA = 0;
            for (nn = 0; nn < _numLinesAppended / 2; nn++) {
                mbA = ii;
                ii = str.indexOf('\n', ii);
                if (ii == -1) break;
                ii++;
            }
                
            // When fewer newlines are found than expected, this falls back to the start of the
            // last line located.
            if (ii < 0) 
                ii = mbA;
            str = str.substring(ii);
            bufferedStr = str;
            _textArea.setText(bufferedStr);
            _numLinesAppended -= nn;

            // recount the lines left in the buffer
            nn = 0;
            // The count is rebuilt from the remaining text, so it matches the newlines actually
            // kept.
            for (ii = 0; ii >= 0; ii++) {
                ii = str.indexOf('\n', ii);                
                if (ii == -1)
                    break;
                nn++;
            }
                
            _numLinesAppended = nn;
        }
        
        _textArea.append(msg);
        _textArea.append("\n");
        bufferedStr += (msg + "\n");
        _numLinesAppended++;
    }
        
    private EventDisp _eventDisp = this;
    private int _numLinesAppended = 0;
    private String bufferedStr;
    private TextArea _textArea = null;
    private final static int MAX_LINES_IN_BOX = 300;
}
