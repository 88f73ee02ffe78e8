/*
 * Builds and shows a modal about box with the product name, the version taken from the settings
 * file and contact links, plus an OK button that closes it. All the work happens in the
 * constructor, which lays out a separate local JDialog with absolute bounds, fills a read-only
 * HTML pane and passes clicked links to BareBonesBrowserLaunch.
 */
package solsalia;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The window shown is the local dialog built in the constructor, not this instance.
 */
public class Help_dialog extends JDialog {
	private final JPanel contentPanel = new JPanel();

	/**
	 * Create the dialog.
	 */
	public Help_dialog() {

		final JDialog dialog = new JDialog();
		// A new Properties_file re-reads the settings file, so the version shown is the one saved
		// when the box opens.
		Properties_file f = new Properties_file();

		dialog.getContentPane().setBackground(Color.WHITE);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setBounds(100, 100, 283, 217);
		dialog.getContentPane().setLayout(null);
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBounds(0, 0, 269, 145);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		dialog.getContentPane().add(contentPanel);
		contentPanel.setLayout(null);

		JEditorPane editorPane = new JEditorPane();
		editorPane
				.setEditorKit(new HTMLEditorKit());
		// Kept read-only because a JEditorPane fires hyperlink activation events only when it is
		// not editable.
		editorPane.setEditable(false);
		editorPane.setText("<b>Solsalia - image database with location mapping</b><br>\r\n"
				+ "Version " + f.get_prop("version") + "<br>\r\n<br>\r\n"
				+ "<a href =\"mailto:contact@vendor.example\">Email support</a><br>\r\n"
				+ "<a href=\"http://www.vendor.example\">http://www.vendor.example</a><br>Twitter: @example_account");
		editorPane.setBounds(10, 11, 241, 132);
		contentPanel.add(editorPane);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBackground(Color.WHITE);
			buttonPane.setBounds(0, 144, 269, 33);
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			dialog.getContentPane().add(buttonPane);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						dialog.dispose();
					}
				});

				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				dialog.getRootPane().setDefaultButton(okButton);
			}
		}

		// Handle clicking hyperlinks
		editorPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent event) {
				// Only clicks act; the entered and exited events from hovering over a link are
				// ignored.
				if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					String string_url = event.getURL().toString();
					BareBonesBrowserLaunch.openURL(string_url);
				}
			}
		});

		// The dialog is modal, so this call blocks until OK or the close box disposes it, and the
		// constructor returns only after that.
		dialog.setVisible(true);

	}
}
