package eltanor.swing.container;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Dialog that opens over the window of the component that invokes it. Its content is this panel:
 * a message with OK and cancel buttons, an exception, or what the caller adds.
 */
public class PopupDialog extends JPanel implements ActionListener {

	private JDialog dialog;
	private String title;
	private JButton okButton;
	private boolean confirmed;

	/**
	 * An empty dialog; the caller adds its content with a BorderLayout constraint.
	 */
	public PopupDialog() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	/**
	 * A message with an icon for the JOptionPane message type; cancelText may be null for an OK
	 * button alone.
	 */
	public PopupDialog(int messageType, String title, String message, String okText, String cancelText) {
		this();
		this.title = title;
		JLabel label = new JLabel("<html><body style=\"width: 240px;\">" + message + "</body></html>", UIManager.getIcon(messageType == JOptionPane.ERROR_MESSAGE ? "OptionPane.errorIcon" : messageType == JOptionPane.WARNING_MESSAGE ? "OptionPane.warningIcon" : messageType == JOptionPane.QUESTION_MESSAGE ? "OptionPane.questionIcon" : "OptionPane.informationIcon"), JLabel.LEADING);
		label.setIconTextGap(12);
		add(label, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING, 4, 0));
		buttons.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
		if (cancelText != null) {
			JButton cancelButton = new JButton(cancelText);
			cancelButton.addActionListener(this);
			buttons.add(cancelButton);
		}
		this.okButton = new JButton(okText);
		this.okButton.addActionListener(this);
		buttons.add(this.okButton);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Shows the exception's message with its stack trace below.
	 */
	public PopupDialog(Throwable throwable) {
		this(JOptionPane.ERROR_MESSAGE, throwable.getClass().getSimpleName(), String.valueOf(throwable.getMessage()), UIManager.getString("OptionPane.okButtonText"), null);
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		JTextArea area = new JTextArea(trace.toString());
		area.setEditable(false);
		area.setTabSize(2);
		JScrollPane scrollPane = new JScrollPane(area);
		scrollPane.setPreferredSize(new Dimension(420, 160));
		JPanel center = new JPanel(new BorderLayout(0, 8));
		center.add(getComponent(0), BorderLayout.NORTH);
		center.add(scrollPane, BorderLayout.CENTER);
		add(center, BorderLayout.CENTER);
	}

	/**
	 * Shows the dialog and waits until it closes; true when OK was chosen.
	 */
	public boolean showModal(Component invoker) {
		open(invoker, true);
		return this.confirmed;
	}

	/**
	 * Shows the dialog and returns at once.
	 */
	public void showMessage(Component invoker) {
		open(invoker, false);
	}

	private void open(Component invoker, boolean modal) {
		this.dialog = new JDialog(SwingUtilities.getWindowAncestor(invoker), this.title);
		this.dialog.setModal(modal);
		this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.dialog.setContentPane(this);
		if (this.okButton != null) {
			this.dialog.getRootPane().setDefaultButton(this.okButton);
		}
		this.dialog.pack();
		this.dialog.setLocationRelativeTo(invoker);
		this.dialog.setVisible(true);
	}

	public void close() {
		if (this.dialog != null) {
			this.dialog.dispose();
		}
	}

	public void actionPerformed(ActionEvent e) {
		this.confirmed = e.getSource() == this.okButton;
		close();
	}
}
