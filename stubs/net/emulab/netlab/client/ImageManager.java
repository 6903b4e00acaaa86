/* A small stand-in for the outside topology editor's helpers, written for this project. */
package net.emulab.netlab.client;

import com.welvirel.lore.client.let.DndMain;

import java.awt.Image;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The images of the topology's objects, read once from images/NAME.png beside this class.
 */
public class ImageManager {

	private final Map images = new HashMap();

	public ImageManager(DndMain dndMain) {
	}

	public Image getObjectImage(String name) {
		Image retval = (Image) images.get(name);
		if (retval == null) {
			try {
				retval = ImageIO.read(getClass().getResource("images/" + name + ".png"));
			} catch (IOException e) {
				throw new IllegalArgumentException(name, e);
			}
			images.put(name, retval);
		}
		return retval;
	}
}
