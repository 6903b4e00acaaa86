package com.welvirel.lore.client.plugins;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Runs JavaScript against the client: the script sees the client as "client" and its current
 * session as "session", and what it prints, or its error, is added to the output area.
 */
public class ScriptLore extends LorePlugin {

	private ScriptEngine engine;

	public String getXULName() {
		return "/resources/xml/script.xml";
	}

	public String getPluginName() {
		return "Script";
	}

	public String getPluginInfo() {
		return "JavaScript: 'client' is the client, 'session' its session.";
	}

	public String getPluginHome() {
		return "https://github.com/openjdk/nashorn";
	}

	public void init() throws Exception {
		engine = new NashornScriptEngineFactory().getScriptEngine();
		engine.put("client", app);
	}

	/**
	 * Called by the run control with the script area and the output area.
	 */
	public void runScript(Object script, Object output) {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out, true);
		engine.getContext().setWriter(writer);
		engine.getContext().setErrorWriter(writer);
		// The session is bound on each run, since a login replaces it.
		engine.put("session", app.getSession());
		try {
			Object result = engine.eval(app.getString(script, "text"));
			if (result != null)
				writer.println(result);
		} catch (ScriptException | RuntimeException e) {
			writer.println("Error: " + e.getMessage());
		}
		String old = app.getString(output, "text");
		app.setString(output, "text", (old == null ? "" : old) + out);
	}
}
