/*
 * Stand-in, written for this project: the wrapping label that CoreProgressDialog extends is served
 * by no registry. It holds only the members the project calls: a label whose text is painted
 * word-wrapped to its width, in its font.
 */
package com.symantec.itools.javax.swing;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class JWrappingLabel extends JComponent {

    public JWrappingLabel() {
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
    }

    /**
     * A vetoable change of the "text" property: a vetoing listener keeps the old text.
     */
    public void setText(String text) throws PropertyVetoException {
        fireVetoableChange("text", _text, text);
        _text = text;
        repaint();
    }

    public String getText() {
        return _text;
    }

    /**
     * Words are put on a line while they fit the width; a word wider than the width stands alone.
     */
    protected void paintComponent(Graphics g) {
        if (_text == null)
            return;
        g.setFont(getFont());
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        int y = fm.getAscent();
        String line = "";
        for (String word : _text.split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && fm.stringWidth(longer) > getWidth()) {
                g.drawString(line, 0, y);
                y += fm.getHeight();
                longer = word;
            }
            line = longer;
        }
        g.drawString(line, 0, y);
    }

    private String _text;
}
