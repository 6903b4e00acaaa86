package eltanor;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import eltanor.layout.Metrics;

/**
 * One line of text in the colour its parent leaves. Hit testing never returns it, so its parent
 * gets the events.
 */
public class Text extends Widget {
	private final String text;

	public Text(String text) {
		this.text = text;
	}

	@Override
	public Metrics getPreferredSize(int preferredWidth) {
		FontMetrics fm = getFontMetrics();
		return new Metrics(fm.stringWidth(text), fm.getHeight());
	}

	@Override
	protected Widget getWidgetAt(int mx, int my) {
		return null;
	}

	@Override
	protected void paint(Graphics2D g) {
		FontMetrics fm = getFontMetrics();
		// Centred vertically when the line is given more height than it needs.
		g.drawString(text, 0, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
	}
}
