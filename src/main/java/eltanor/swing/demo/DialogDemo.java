/*
 * Shows three buttons, and each opens a PopupDialog anchored at the clicked button. The first
 * waits for the user with showModal, the second shows the same question through showMessage, and
 * the third builds the dialog from an exception. actionPerformed tells the buttons apart by
 * comparing the event source with the stored fields.
 */
package eltanor.swing.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import eltanor.swing.border.LineBorder;
import eltanor.swing.container.PopupDialog;
import eltanor.swing.i18n.Localization;

/**
 * Panel to demonstrate dialogs.
 */
class DialogDemo extends JPanel implements ActionListener {

	private final Localization bundle = new Localization(getClass());
	/**
	 * Kept as fields so that actionPerformed can match the event source against each button.
	 */
	private JButton modalButton, messageButton, exceptionButton;

	DialogDemo() {
		super(new BorderLayout());

		JLabel header = new JLabel("<html><body><h3>" + bundle.get("title") + "</h3><p>" + bundle.get("description") + "</p></body></html>");
		header.setBorder(new LineBorder(Color.lightGray, 0, 0, 1, 0, 0, 8, 8, 8));
		header.setBackground(new Color(0xDDDDDD));
		header.setOpaque(true);
		add(header, BorderLayout.NORTH);

		JPanel content = new JPanel(new FlowLayout(FlowLayout.LEADING, 8, 8));

		modalButton = new JButton(bundle.get("modal"));
		// Asks the macOS Aqua look and feel for its textured button style.
		modalButton.putClientProperty("JButton.buttonType", "textured");
		modalButton.addActionListener(this);
		content.add(modalButton);

		messageButton = new JButton(bundle.get("nonmodal"));
		messageButton.putClientProperty("JButton.buttonType", "textured");
		messageButton.addActionListener(this);
		content.add(messageButton);

		exceptionButton = new JButton(bundle.get("exception"));
		exceptionButton.putClientProperty("JButton.buttonType", "textured");
		exceptionButton.addActionListener(this);
		content.add(exceptionButton);

		add(content, BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.modalButton) {
			// The choice returned by showModal is not used here.
			new PopupDialog(JOptionPane.QUESTION_MESSAGE, bundle.get("popuptitle"), bundle.get("message"), bundle.get("ok"), bundle.get("cancel")).showModal(this.modalButton);
		} else if (e.getSource() == this.messageButton) {
			new PopupDialog(JOptionPane.QUESTION_MESSAGE, bundle.get("popuptitle"), bundle.get("message"), bundle.get("ok"), bundle.get("cancel")).showMessage(this.messageButton); // do not wait for modal state
		} else if (e.getSource() == this.exceptionButton) {
			// The dialog is built from the exception object, which is never thrown.
			new PopupDialog(new IllegalArgumentException("Exception message")).showModal(this.exceptionButton);
		}
	}
}
