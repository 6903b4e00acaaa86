/*
 * A header strip: an optional line of text over a blue-gray gradient with a lighter top line.
 * process swallows every event without passing any to the superclass, and paint leaves white as
 * the current colour.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;

public class Head extends Widget {
    private static final Layout layout = new InlineLayout(2, 4, 2, 4, 4);

    public Head() {
        setLayout(layout);
    }

    public Head(String text) {
        this();
        add(new Text(text));
    }

    @Override
    protected void process(AWTEvent e) {
        // Only a default case, so each event is ignored here.
        switch (e.getID()) {
        default:
        }
    }

    @Override
    protected void paint(Graphics2D g) {
        g.setColor(new Color(0x91a0c0));
        g.drawLine(0, 0, getWidth() - 1, 0);
        g.setPaint(new GradientPaint(0, 1, new Color(0xa1b0cf), 0, getHeight() - 1, new Color(0x7185ab)));
        g.fillRect(0, 1, getWidth(), getHeight() - 1);
        g.setColor(Color.white);
    }
}
