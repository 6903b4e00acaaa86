/*
 * Carries out template commands by name: "sample" reads a bundled template resource and writes its
 * text into the given component, and "load" calls loadBrowser. Failures in either path go to
 * handleError.
 */
package com.welvirel.lore.client.command;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.core.exception.ALRepositoryException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TemplateCommand extends AbstractCommand {

	private String command;

	public TemplateCommand(LoreClient client, String command) {
		super(client);
		this.command = command;
	}

	public void execute(Object cmdObj) {
		try {
			if ("load".equals(command))
				loadBrowser(cmdObj);
			else if ("sample".equals(command))
				loadSample(cmdObj);
		} catch (ALRepositoryException ex) {
			handleError(ex);
		}
	}

	private void loadSample(Object cmdObj) {
		StringBuffer sb = new StringBuffer();
		try {
			// Read as UTF-8 line by line and rejoined with "\n", so CRLF line endings become LF
			// and the text always ends with a newline; a missing resource gives a null stream, and
			// the resulting exception goes to handleError.
			InputStream stream = getClass().getResourceAsStream(
					"/resources/xml/sample_template.tpl");
			BufferedReader br = new BufferedReader(new InputStreamReader(stream,
					"UTF-8"));
			String line = null;
			while (null != (line = br.readLine())) {
				sb.append(line + "\n");
			}
			br.close();

			this.setString(cmdObj, "text", sb.toString());

		} catch (Exception ex) {
			handleError(ex);
		}
	}

	private void loadBrowser(Object cmdObj) throws ALRepositoryException {
	}

}
