/*
 * Builds and runs the main client window. The constructor loads preferences, applies the look and
 * feel, theme and font, and builds the UI from lore.xml. It then collects plugin classes from a
 * static list and from the /.plugins resource, creates each one, binds it to its parsed interface,
 * gives it a tab and initializes it. UI actions reach execCommand, which picks a command class by
 * group name. resetAnotherLore sets the repository and session; destroy tears them down, saves
 * preferences and, when launched through startMain, ends the process.
 */
package com.welvirel.lore.client;

import com.welvirel.framework.configuration.ConfigurationException;
import com.welvirel.lore.client.command.DefaultCommand;
import com.welvirel.lore.client.command.FontCommand;
import com.welvirel.lore.client.command.InitCommand;
import com.welvirel.lore.client.command.LoadUICommand;
import com.welvirel.lore.client.command.MenuCommand;
import com.welvirel.lore.client.command.NodeCommand;
import com.welvirel.lore.client.command.NodeTypeCommand;
import com.welvirel.lore.client.command.TemplateCommand;
import com.welvirel.lore.client.let.ClientLet;
import com.welvirel.lore.client.plugins.LorePlugin;
import com.welvirel.lore.client.plugins.ScriptLore;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.common.LorePackage;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.workspace.AnotherLore;
import com.welvirel.lore.core.workspace.TestCredential;
import com.welvirel.eltanor.FrameLauncher;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.UIManager;

import org.apache.commons.lang.SystemUtils;

public class LoreClient extends ClientLet implements ClipboardOwner{
	/**
	 * Set only by startMain, so destroy ends the JVM only when the client runs as a standalone
	 * program.
	 */
	private static boolean exitOnDestroy = false;
	/**
	 * Holds only plugins that were created and whose interface was parsed; discovery order is also
	 * tab order.
	 */
	private List<LorePlugin> plugins = new ArrayList();
	/**
	 * Status-line component looked up in lore.xml; showStatus writes into it.
	 */
	private Object statmsg = null;
	private String baseDir = null;

	public LoreClient() {
		// Must run first, because the theme and font below are read from preferences.
		Prefs.load();
		// First, set the look and user's preferences
		try {
			// If this fails, the default look and feel stays in place.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// ignore
		}

		new MenuCommand(this, "change_theme").changeTheme(Prefs.getInteger("lore.theme", MenuCommand.THEME_DEFAULT));
		String fontName = Prefs.getProperty("lore.fontname", "SansSerif");
		String fontSize = Prefs.getProperty("lore.fontsize", "12.0");
		float fsize = 12;
		try {
			// A malformed size keeps the fallback of 12, and the int cast below truncates
			// fractions, so "13.7" gives 13.
			fsize = Float.parseFloat(fontSize);
		} catch (Exception e) {
		}
		Font f = new Font(fontName, Font.PLAIN, (int) fsize);
		setFont(f);

		// Must come before find("statmsg") and loadPlugins, which look up components defined in
		// this layout.
		addComponent(this, "/resources/xml/lore.xml", null, null);
		statmsg = find("statmsg");

		loadPlugins();
	}

	private void loadPlugins() {
		// Raw list of Class objects; the contains check below keeps each class once, so a class
		// that is both static and listed in the resource is created only once.
		List pluginClasses = new ArrayList();
		// first get statically included plugins.
		try {
			Class[] classes = new Class[] { ScriptLore.class };
			if (classes != null && classes.length > 0)
				pluginClasses.addAll(Arrays.asList(classes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// then get plugins listed in the /.plugins resource.
		try (InputStream is = this.getClass().getResourceAsStream("/.plugins")) {
			if (is != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = br.readLine()) != null) {
					// The check runs on the untrimmed line, so only a # in the first column marks
					// a comment line.
					if (line.startsWith("#") || line.trim().equals("")) {
						continue;
					} else {
						try {
							Class clazz = Class.forName(line.trim());
							// Only direct subclasses of LorePlugin are accepted; deeper subclasses
							// are skipped silently, and classes that fail to load are reported
							// through handleError.
							if (clazz.getSuperclass().equals(LorePlugin.class)) {
								if (!pluginClasses.contains(clazz)) {
									pluginClasses.add(clazz);
								}
							}
						} catch (Throwable ignore) {
							handleError(ignore);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finally instantiate them.
		try {
			StringBuffer errors = new StringBuffer("Unable to load some plugins:");
			boolean failures = false;
			for (int i = 0; i < pluginClasses.size(); i++) {
				try {
					// Needs a public no-argument constructor; failures are collected so that one
					// dialog lists every class that could not be created.
					LorePlugin plugin = (LorePlugin) ((Class) pluginClasses.get(i)).getConstructor().newInstance();
					String xul = plugin.getXULName();
					// A plugin without a XUL name is dropped without an error and gets no tab.
					if (xul == null) {
						continue;
					}
					Object plugInterface = parse(xul, plugin);
					plugin.setApplication(this);
					plugin.setInterface(plugInterface);
					plugins.add(plugin);
				} catch (Exception e) {
					failures = true;
					e.printStackTrace();
					errors.append("\n" + pluginClasses.get(i).toString());
				}
			}
			if (failures) {
				handleError(new IllegalStateException(errors.toString()));
			}
		} catch (Exception ex) {
			handleError(ex);
		}
		// Initialize plugins if there are any.
		if (plugins.size() == 0)
			return;
		initPlugins();
	}

	private void initPlugins() {
		Object pluginsTabs = find("pluginsTabs");
		// Clearing the tabs first means a repeated call rebuilds them instead of duplicating them.
		removeAll(pluginsTabs);
		for (int i = 0; i < plugins.size(); i++) {
			LorePlugin plugin = plugins.get(i);
			addPluginTab(pluginsTabs, plugin);
			// The tab is added before init, so a plugin whose init throws still shows its tab; the
			// error only reaches the status line.
			try {
				plugin.init();
			} catch (Exception e) {
				e.printStackTrace();
				showStatus("PLUGIN ERROR: " + e.getMessage());
			}
		}
	}

	private void addPluginTab(Object tabs, LorePlugin plugin) {
		// Tab header
		Object tab = create("tab");
		setColor(tab, "foreground", Color.DARK_GRAY);
		setString(tab, "text", plugin.getPluginName());
		add(tabs, tab);
		Object panel = create("panel");
		setInteger(panel, "gap", 2);
		setInteger(panel, "weightx", 1);
		setInteger(panel, "weighty", 1);
		setChoice(panel, "halign", "fill");
		setChoice(panel, "valign", "fill");
		setInteger(panel, "columns", 1);
		add(tab, panel);
		Object infobar = create("panel");
		setInteger(infobar, "gap", 8);
		setInteger(infobar, "top", 2);
		setInteger(infobar, "bottom", 2);
		setInteger(infobar, "weightx", 1);
		setChoice(infobar, "halign", "fill");

		setColor(infobar, "background", Color.LIGHT_GRAY);
		add(panel, infobar);
		Object label = create("label");
		setString(label, "text", plugin.getPluginInfo());
		add(infobar, label);
		Object link = create("button");
		setChoice(link, "type", "link");
		setString(link, "text", plugin.getPluginHome());
		// this is set and used by the goUrl method of the client.
		putProperty(link, "url", plugin.getPluginHome());
		setMethod(link, "action", "goUrl(this)", infobar, this);
		add(infobar, link);
		add(panel, create("separator"));
		add(panel, plugin.getMyUi());
	}

	public void initOpen() {
		Object dialog = addComponent(this, "/resources/xml/initlore.xml", null, null);
		Object path = find(dialog, "path");
		
		if (this.baseDir != null) {
			setString(path, "text", this.baseDir);
		} else {
			setString(path, "text", SystemUtils.USER_DIR);
		}
		
		setString(path, "text", "/resources/anotherlore-config.xml");
		// Pre-filled with the last user id saved in preferences, or empty if there is none.
		setString(find(dialog, "userId"), "text", Prefs.getProperty("lore.last_userid", ""));
	}

	public Font courier = null;

	protected String getClientPanelName() {
		return "clientMainPanel";
	}

	protected ClientLet getParentLet() {
		return null;
	}

	public void init() throws ALRepositoryException {
	}

	/**
	 * The "node" group goes to NodeCommand (the property dialog's save). Any unrecognised group goes
	 * to DefaultCommand.
	 */
	public void execCommand(String group, String command, Object cmdObj) {
		Debug.debug(this, "Execute Command : " + group + "/" + command + ", cmd : " + cmdObj);
		if ("init".equals(group)) {
			new InitCommand(this, command).execute(cmdObj);
		} else if ("nodetype".equals(group)) {
			new NodeTypeCommand(this, command).execute(cmdObj);
		} else if ("node".equals(group)) {
			// NodeCommand's repository exception is shown in an error dialog instead of
			// propagating to the UI caller.
			try {
				new NodeCommand(this, command).execute(cmdObj);
			} catch (ALRepositoryException ex) {
				handleError(ex);
			}
		} else if ("menu".equals(group)) {
			new MenuCommand(this, command).execute(cmdObj);
		} else if ("font".equals(group)) {
			new FontCommand(this, command).execute(cmdObj);
		} else if ("template".equals(group)) {
			new TemplateCommand(this, command).execute(cmdObj);
		} else if ("load_ui".equals(group)) {
			new LoadUICommand(this, command).execute(cmdObj);
		} else {
			new DefaultCommand(this, command).execute(cmdObj);
		}
	}

	public UserSession getSession() {
		return this.session;
	}

	public void goUrl(Object url) {
		// The argument is the clicked component, not a URL; the address comes from its "url"
		// property, and components without one are ignored.
		String u = (String) getProperty(url, "url");
		if (u == null) {
			return;
		}
		try {
			BrowserLauncher.openURL(u);
		} catch (Exception e) {
			e.printStackTrace();
			showStatus(e.getMessage());
		}
	}

	public List<LorePlugin> getPlugins() {
		// Read-only view, so callers cannot add or remove plugins.
		return Collections.unmodifiableList(plugins);
	}

	public boolean destroy() {
		// Teardown and saving of preferences come first, because System.exit would skip anything
		// after it; super.destroy is reached only when the process does not exit.
		destroyLore();
		try {
			Prefs.save();
		} catch (Exception e) {
			// ignore
		}
		if (exitOnDestroy)
			System.exit(0);
		return super.destroy();
	}

	public void actionExit() {
		destroy();
	}

	private AnotherLore anotherLore = null;
	protected UserSession session = null;

	public void resetAnotherLore(AnotherLore anotherLore, String workspaceName, String userId) throws ConfigurationException, ALRepositoryException {
		// Only the latest instance is kept, so destroyLore tears down just that one.
		this.anotherLore = anotherLore;
		this.session = anotherLore.login(new TestCredential(userId), workspaceName);
	}

	public void destroyLore() {
		if (anotherLore == null)
			return;

		anotherLore.destroyWorld();
	}

	public void showStatus(final String msg) {
		// A separate thread keeps the caller from blocking for the 5000 ms display period before
		// the line is cleared.
		Thread thr = new Thread() {
			public void run() {
				setString(statmsg, "text", msg);
				try {
					sleep(5000);
				} catch (Exception e) {
				} // ignore
				setString(statmsg, "text", "");
			}
		};
		thr.start();
	}

	public void handleError(Throwable ex) {
		ex.printStackTrace();
		// The dialog text is the exception's message, which may be null for exceptions created
		// without one.
		Object errorDlg = addComponent(null, "/resources/xml/error.xml", null, null);
		Object fMsg = find(errorDlg, "msg");
		setString(fMsg, "text", ex.getMessage());
		add(errorDlg);
	}

	public void infoMsg(String msg) {
		Object infoDlg = addComponent(null, "/resources/xml/info.xml", null, null);
		Object fMsg = find(infoDlg, "msg");
		setString(fMsg, "text", msg);
		add(infoDlg);
	}

	public static void startMain(String[] args) {
		exitOnDestroy = true;

		LoreClient main = new LoreClient();
		FrameLauncher f = new FrameLauncher(LorePackage.get().toString(), main, 800, 600);
		f.setIconImage(Toolkit.getDefaultToolkit().createImage(LoreClient.class.getResource("/resources/icon/lore.png")));

		// The frame is already built here; any argument aborts startup with
		// UnsupportedOperationException, so initOpen runs only when there are no arguments.
		if (args.length > 0) {
			throw new UnsupportedOperationException();
		}
		main.initOpen();

	}

	public static void main(String[] args) {
		startMain(args);
	}

	public static void usage() {
		Debug.warning("Command-line usage:\n");
		Debug.warning("LoreClient [-config path_to_config] [-script filename]\n");
		Debug.warning("\t-config path_to_config\topen this config file");
		Debug.warning("\t-script filename\trun this script using the ScriptingPlugin.");
		Debug.warning("\t\tIf an index name is specified, the index is open prior to");
		Debug.warning("\t\tstarting the script. Note that you need to escape special");
		Debug.warning("\t\tcharacters twice - first for shell and then for JavaScript.");
	}

	public void lostOwnership(Clipboard arg0, Transferable arg1) {
		Debug.debug(this);
	}

	public String getBaseDir() {
		return baseDir;
	}

	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}
}
