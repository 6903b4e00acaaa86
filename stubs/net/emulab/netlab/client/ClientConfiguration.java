/* A small stand-in for the outside topology editor's helpers, written for this project. */
package net.emulab.netlab.client;

import java.awt.Font;

/**
 * The editor's display settings.
 */
public class ClientConfiguration {

	private final Font plainFont = new Font("Dialog", Font.PLAIN, 12);
	private final Font tooltipFont = plainFont.deriveFont(Font.ITALIC);

	/** How many characters of a name an element shows. */
	public int getShortNameLength() {
		return 10;
	}

	/** The font of a tooltip that has nothing to tell. */
	public Font getTooltipFont() {
		return tooltipFont;
	}

	public Font getPlainFont() {
		return plainFont;
	}
}
