package eltanor.swing.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of a class, read from the properties file beside it (Demo.properties for Demo).
 */
public class Localization {

	private final ResourceBundle bundle;

	public Localization(Class<?> clazz) {
		// Properties only: the class itself has the bundle's name but is no bundle.
		this.bundle = ResourceBundle.getBundle(clazz.getName(), Locale.getDefault(), clazz.getClassLoader(), ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	public String get(String key) {
		return this.bundle.getString(key);
	}

	/**
	 * The text of the key with its {0}, {1}... filled by MessageFormat.
	 */
	public String get(String key, Object... args) {
		return MessageFormat.format(this.bundle.getString(key), args);
	}
}
