/*
 * Builds and shows a modal help window with a short HTML note on editing custom record fields and
 * an OK button that closes it. The constructor assembles a separate JDialog instance with absolute
 * positioning, wires the OK button and a hyperlink listener, and only then makes it visible. This
 * order matters because setVisible(true) on a modal dialog does not return until the window is
 * closed.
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

public class Raw_database_help_dialog extends JDialog {

	private final JPanel contentPanel = new JPanel();

	/**
	 * Create the dialog.
	 */
	public Raw_database_help_dialog() {
		JDialog dialog = new JDialog();
		new Properties_file();
		dialog.getContentPane().setBackground(Color.WHITE);
		// Modal, so input to the application's other windows is blocked until this dialog is
		// disposed by OK or by the close box.
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setBounds(100, 100, 392, 249);
		dialog.getContentPane().setLayout(null);
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBounds(0, 0, 366, 145);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		dialog.getContentPane().add(contentPanel);
		contentPanel.setLayout(null);
		JEditorPane editorPane = new JEditorPane();
		editorPane.setEditorKit(new HTMLEditorKit());
		editorPane.setEditable(false);
		// The text goes through the HTML kit set above, so the br tags become line breaks rather
		// than literal text.
		editorPane.setText("Add customisable fields to this record by choosing 'Advanced'->'Set up customised database fields' from the main panel.<br>\r\n<br>\r\nEdit the values in each field by clicking in the 'Value' column below. Make sure to deselect the field you are editing before clicking 'Save'.");
		editorPane.setBounds(10, 11, 360, 160);
		contentPanel.add(editorPane);
		JPanel buttonPane = new JPanel();
		buttonPane.setBackground(Color.WHITE);
		buttonPane.setBounds(97, 177, 269, 33);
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
			// Making OK the root pane's default button lets Enter close the dialog.
			dialog.getRootPane().setDefaultButton(okButton);
		}
		
		
		//Open activated links in the browser
		editorPane.addHyperlinkListener(new HyperlinkListener(){
		    @Override
		    public void hyperlinkUpdate(HyperlinkEvent event) {
		        // Only ACTIVATED events (clicks) open the browser; the ENTERED and EXITED events
		        // that hovering produces are ignored.
		        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		        {
		            String string_url = event.getURL().toString();
		            
		            BareBonesBrowserLaunch.openURL(string_url);
		            
		                       
		        }
		    }
		});



		
		
		// This must stay the last step: on a modal dialog the call blocks until disposal, so any
		// setup placed after it would run only once the window has closed.
		dialog.setVisible(true);
	}
}
