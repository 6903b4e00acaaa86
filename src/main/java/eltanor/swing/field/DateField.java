package eltanor.swing.field;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.DateFormat;

/**
 * Field for a date in the short date format of the default locale.
 */
public class DateField extends StringField {

	private String watermark;

	public DateField() {
		super(format());
	}

	private static DateFormat format() {
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
		format.setLenient(false);
		return format;
	}

	/**
	 * Grey text shown while the field is empty.
	 */
	public void setWatermark(String watermark) {
		this.watermark = watermark;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (this.watermark != null && getDocument().getLength() == 0) {
			Insets insets = getInsets();
			g.setColor(Color.gray);
			g.drawString(this.watermark, insets.left, insets.top + g.getFontMetrics().getAscent());
		}
	}
}
