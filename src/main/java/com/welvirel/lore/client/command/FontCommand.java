package com.welvirel.lore.client.command;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.Prefs;

import java.awt.Font;
import java.io.IOException;

/**
 * Runs the font dialog (selfont.xml): "set" applies the chosen font name and size to the client
 * and keeps them in the preferences.
 */
public class FontCommand extends AbstractCommand {

	private Object cmdName;

	public FontCommand(LoreClient client, Object cmdName) {
		super(client);
		this.cmdName = cmdName;
	}

	/**
	 * cmdObj is the font dialog, which is closed once the font is set.
	 */
	public void execute(Object cmdObj) {
		if (!"set".equals(cmdName))
			return;
		String name = getString(find(cmdObj, "fontname"), "text");
		String size = getString(find(cmdObj, "fontsize"), "text");
		float fsize;
		try {
			fsize = Float.parseFloat(size.trim());
		} catch (Exception e) {
			handleError(new IllegalArgumentException("Invalid font size: " + size));
			return;
		}
		setFont(new Font(name.trim(), Font.PLAIN, (int) fsize));
		Prefs.setProperty("lore.fontname", name.trim());
		Prefs.setProperty("lore.fontsize", String.valueOf(fsize));
		try {
			Prefs.save();
		} catch (IOException e) {
			handleError(e);
		}
		removeObj(cmdObj);
	}
}
