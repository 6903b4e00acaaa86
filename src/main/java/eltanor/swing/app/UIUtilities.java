package eltanor.swing.app;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Small helpers for Swing programs.
 */
public class UIUtilities {

	/**
	 * The image at path, read beside the class; null when there is none.
	 */
	public static ImageIcon getIcon(Class<?> clazz, String path) {
		URL url = clazz.getResource(path);
		return url != null ? new ImageIcon(url) : null;
	}
}
