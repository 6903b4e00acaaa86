// A small stand-in for the outside upload item, written for this project: a row that shows one file.
package flient.upload;

import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.filechooser.FileSystemView;

/**
 * Shows a file with its icon, name and size.
 */
public class UploadItem extends JLabel {

	private final File file;

	public UploadItem(File file) {
		super(file.getName() + "  (" + file.length() + " bytes)", FileSystemView.getFileSystemView().getSystemIcon(file), LEADING);
		this.file = file;
		setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
	}

	@Override
	public String toString() {
		return this.file.getPath();
	}
}
