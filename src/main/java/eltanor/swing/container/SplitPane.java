package eltanor.swing.container;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Two sides next to each other; the left side is child 0, every later child fills the right side.
 * The divider moves by dragging the knob.
 */
public class SplitPane extends JComponent {

	private final int dividerSize;
	private final JComponent knob;
	private int dividerLocation = -1;

	/**
	 * The divider is dividerSize pixels wide.
	 */
	public SplitPane(Component left, Component right, int dividerSize) {
		this.dividerSize = dividerSize;
		add(left);
		add(right);
		this.knob = new Knob();
		MouseAdapter dragger = new MouseAdapter() {
			private int startX, startLocation;

			@Override
			public void mousePressed(MouseEvent e) {
				this.startX = e.getXOnScreen();
				this.startLocation = getDividerLocation();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				setDividerLocation(this.startLocation + e.getXOnScreen() - this.startX);
			}
		};
		this.knob.addMouseListener(dragger);
		this.knob.addMouseMotionListener(dragger);
	}

	/**
	 * A grip that moves the divider when dragged, to be placed in a tool bar.
	 */
	public JComponent getKnob() {
		return this.knob;
	}

	/**
	 * Until set, the left side's preferred width.
	 */
	public int getDividerLocation() {
		return this.dividerLocation >= 0 ? this.dividerLocation : getComponent(0).getPreferredSize().width;
	}

	public void setDividerLocation(int location) {
		this.dividerLocation = Math.max(0, Math.min(location, getWidth() - this.dividerSize));
		revalidate();
		repaint();
	}

	@Override
	public void doLayout() {
		int location = getDividerLocation();
		getComponent(0).setBounds(0, 0, location, getHeight());
		for (int i = 1; i < getComponentCount(); i++) {
			getComponent(i).setBounds(location + this.dividerSize, 0, getWidth() - location - this.dividerSize, getHeight());
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = new Dimension(getDividerLocation() + this.dividerSize, 0);
		for (Component child : getComponents()) {
			size.height = Math.max(size.height, child.getPreferredSize().height);
		}
		for (int i = 1; i < getComponentCount(); i++) {
			size.width = Math.max(size.width, getDividerLocation() + this.dividerSize + getComponent(i).getPreferredSize().width);
		}
		return size;
	}

	private static class Knob extends JComponent {

		private Knob() {
			setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			setPreferredSize(new Dimension(12, 16));
			setMaximumSize(getPreferredSize());
		}

		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(Color.gray);
			for (int x = 3; x < 10; x += 3) {
				g.drawLine(x, 4, x, 12);
			}
		}
	}
}
