/*
 * Carries out menu actions, picking one by the name given at construction: login, exit, the font
 * and about dialogs, and switching among five built-in color themes. execute compares that name
 * against fixed strings, so an unknown name does nothing. A theme change sends the nine colors of
 * one table row, plus one fixed color, to the client and saves the chosen index in Prefs under
 * "lore.theme".
 */
package com.welvirel.lore.client.command;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.Prefs;
import com.welvirel.lore.common.LorePackage;

public class MenuCommand extends AbstractCommand {
	/**
	 * These constants are also the row indexes into themes, so they must stay 0 to 4 with no gaps
	 * to match the five-row table.
	 */
	public final static int THEME_DEFAULT = 0;
	public final static int THEME_GRAY = 1;
	public final static int THEME_SANDSTONE = 2;
	public final static int THEME_SKY = 3;
	public final static int THEME_NAVY = 4;

	/**
	 * Each row holds nine color ints that changeTheme(int) passes to LoreClient.setColors by
	 * position, so the order within a row matters.
	 */
	private int[][] themes;

	public MenuCommand(LoreClient client, Object cmdName) {
		super(client);
		themes = new int[5][];
		themes[THEME_DEFAULT] = new int[] { 0xECE9D0, 0, 0xF5F4F0, 0x919B9A,
				0xB0B0B0, 0xEDEDED, 0xB9B9B9, 0xFF8080, 0xC5C5DD };
		themes[THEME_GRAY] = new int[] { 0xE6E6E6, 0, 0xFFFFFF, 0x909090,
				0xB0B0B0, 0xEDEDED, 0xB9B9B9, 0x89899A, 0xC5C5DD };
		themes[THEME_SANDSTONE] = new int[] { 0xEEEECC, 0, 0xFFFFFF, 0x999966,
				0xB0B096, 0xEDEDCB, 0xCCCC99, 0xCC6600, 0xFFCC66 };
		themes[THEME_SKY] = new int[] { 0xF0F0FF, 160, 0xFFFFFF, 0x8080FF,
				0xB0B0B0, 0xEDEDED, 0xB0B0FF, 0xFF0000, 0xFDE0E0 };
		themes[THEME_NAVY] = new int[] { 0x6375D6, 0xFFFFFF, 0x7F8FDD, 0xD6DFF5,
				0x9CAAE5, 0x666666, 0x003399, 0xFF3333, 0x666666 };

		this.cmdName = cmdName;
	}

	/**
	 * Compared with String.equals in execute, so a null or non-String name matches no branch.
	 */
	private Object cmdName;

	public void execute(Object cmdObj) {
		if ("login".equals(cmdName))
			login();
		else if ("logout".equals(cmdName))
			logout();
		else if ("exit".equals(cmdName))
			exitClient();
		else if ("showfonts".equals(cmdName))
			showFonts();
		else if ("theme".equals(cmdName))
			changeTheme(cmdObj);
		else if ("about".equals(cmdName))
			viewAbout();

	}

	private void logout() {

	}

	private void login() {
		getClient().initOpen();
	}

	private void viewAbout() {
		Object about = addComponentAtClient("/resources/xml/about.xml", null,
				null);
		Object lver = find(about, "lver");
		this.setString(lver, "text", "AnotherLore Client version: "
				+ LorePackage.get().getImplementationVersion());
	}

	private void showFonts() {
		addComponentAtClient("/resources/xml/selfont.xml", null, null);
	}

	private void exitClient() {
		// Returns quietly when no client is attached.
		if (getClient() == null)
			return;
		getClient().destroy();
	}

	private void changeTheme(Object cmdObj) {
		// The theme index comes from property "t" of the component that fired the command and is
		// cast to String.
		String pvalue = (String) getProperty(cmdObj, "t");
		int which = THEME_DEFAULT;
		try {
			// For example "3" gives THEME_SKY, while "abc" throws NumberFormatException, which is
			// logged and leaves which at 0.
			which = Integer.parseInt(pvalue);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Unparsable or out-of-range "t" falls back to THEME_DEFAULT, because a parse failure
		// leaves which at THEME_DEFAULT.
		if (which < 0 || which >= themes.length)
			which = THEME_DEFAULT;
		changeTheme(which);
	}

	/**
	 * Indexes themes directly, so a caller must pass 0 to 4, and saves the index as a decimal
	 * string under "lore.theme".
	 */
	public void changeTheme(int which) {
		int[] colors = themes[which];
		getClient().setColors(colors[0], colors[1], colors[2], colors[3],
				colors[4], colors[5], colors[6], colors[7], colors[8],
				0x4040FF);
		Prefs.setProperty("lore.theme", String.valueOf(which));
	}

}
