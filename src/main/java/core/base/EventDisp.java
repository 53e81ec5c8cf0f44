package core.base;

import core.event.ModuleEvt;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

/**
 * An AWT window listing event class names, one per line, that drops the older half of the lines
 * once more than 300 have been added.
 */
public class EventDisp extends Frame {

  public EventDisp( String title ){
      super( title );
      setSize( 640, 480 );
      JPanel panel = new JPanel();

      // This heading line is not in bufferedStr, so the first trim removes it from the display.
      _textArea = new TextArea("---------------------------------------------------\n");
      _textArea.setColumns(80);
      _textArea.setRows(25);

      panel.add( _textArea );

      add(panel);

      addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
          _eventDisp.dispose();
          }
      });

      // The window is shown as soon as it is built.
      show();
   }



    /**
     * All print methods are synchronized because they share bufferedStr and the line counter.
     */
    public synchronized void printEvt( BaseEvt evt ){

        String clsName = evt.getClass().getName();
        printMsg( clsName );
    }

    public synchronized void printModuleEvt( ModuleEvt evt ){
        String clsName = evt.getClass().getName();
        // The event must have an owner module.
        String modName = evt.getOwnerModule().getName();

        printMsg( clsName + " (" + modName + ")" );
    }
    public synchronized void printMsg( String msg ){


        String evtsLineStr=this.bufferedStr;
        int pos=0,previous_pos=pos,linecnt=0;
        // At 301 lines, the loop skips the first 150 newlines and keeps the rest.
        if(_numLinesAppended>300){

			while(linecnt<(_numLinesAppended/2)) {
				previous_pos=pos;
				pos = evtsLineStr.indexOf('\n', pos );
				if(pos==-1)break;
				++pos;
				linecnt++;
			}
			//* this is set if the text has too many lines
			//* we cut off the first half of the lines

			//no further newline found, cut after the last one
			if(pos<0){pos=previous_pos;} 


			//set the evtsLineStr and print the buffered string to the textarea
			evtsLineStr=evtsLineStr.substring(pos);
			this.bufferedStr=evtsLineStr;
            //reset the the text area with whats left of the buffer..
            _textArea.setText(this.bufferedStr);
			_numLinesAppended-=linecnt;
			
			// The remaining lines are counted again rather than trusting the subtraction.
			linecnt=0;
			pos=0;
			while(pos>=0){
				pos = evtsLineStr.indexOf('\n', pos );
				if(pos==-1)break;
				linecnt++;
				pos++;
			}
			//get the line count of what has been left in the buffer
			_numLinesAppended=linecnt;
        }

        //print the event to the textarea
        _textArea.append( msg );
        _textArea.append("\n");
        //put the new event in the buffer
        this.bufferedStr+=msg+"\n";
        _numLinesAppended++;
    }

    private EventDisp _eventDisp = this;
    //needed for disposing of the window object, instead of the inner class
	private int _numLinesAppended=0;
	private String bufferedStr;
    private TextArea _textArea = null;
}
