/*
 * Opens a small non-modal window that checks for a newer release on a background thread and
 * reports the result as HTML. The window first shows a wait message. The thread loads remote
 * update data through chkUpdates_file, compares its version with the local Properties_file
 * version, and passes the new text to the event thread with invokeLater, because Swing components
 * should only be changed there. Remote values are HTML-escaped before they go into the page, and
 * the download link opens in the browser through the hyperlink listener.
 */
package solsalia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class chkUpdates extends JDialog {

	private final JPanel contentPanel = new JPanel();

	/**
	 * Create the dialog.
	 */
	
	public chkUpdates() {
		final JDialog dialog = new JDialog();
		
		// Shown before its contents are built; the dialog is not made modal, so this call returns
		// at once.
		dialog.setVisible(true);
		dialog.setBounds(100, 100, 467, 187);
		dialog.getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.activeCaption);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		dialog.getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		final JEditorPane editorPane = new JEditorPane();
		
		editorPane.setEditorKit(new HTMLEditorKit());
		editorPane.setEditable(false);
		editorPane.setText("<br><br><center><b>Please wait....contacting server for updates.....</center><br>");
		editorPane.setBounds(6, 6, 438, 114);
		
		contentPanel.add(editorPane);
		editorPane.addHyperlinkListener(new HyperlinkListener(){
		    public void hyperlinkUpdate(HyperlinkEvent event) {
		        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		        {
		            String string_url = event.getURL().toString();
		            
		            BareBonesBrowserLaunch.openURL(string_url);
		            
		                       
		        }
		    }
		});		
		
		
		
		
		
		JPanel buttonPane = new JPanel();
		buttonPane.setBackground(SystemColor.activeCaption);
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton cancelButton = new JButton("Close");
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		// The network request runs on this thread rather than the event thread, so the window
		// stays responsive while the server is contacted.
		Thread t1 = new Thread(new Runnable() {

		     public void run()
		     {
		    	     	        
		 		Properties_file local_settings = new Properties_file();
		 		chkUpdates_file f = new chkUpdates_file();
		 		// update_prop always sets the file key, to "found" or "not found", so this lookup
		 		// is never null.
		 		if(f.get_prop("file").equals("not found"))
		 		{
		 			SwingUtilities.invokeLater(() -> editorPane.setText("<br><br><center><b>Error: Can't connect to server to check for updates</center><br>"));

		 		}
		 		else
		 		{
		 			 // Versions are compared as exact strings, so any difference is reported as a
		 			 // new version: local "2.0" against remote "2.0.0" counts as newer.
		 			 if (local_settings.get_prop("version").equals(f.get_prop("version")))
		 			 {
		 				 
		 				 SwingUtilities.invokeLater(() -> editorPane.setText("<br><br><center><b>You are currently using the latest version: " + escape_html(f.get_prop("version")) + "<br>Release Date: " + escape_html(f.get_prop("date")) + "<br><br>"));

		 				
		 			 }
		 			 else
		 			 {
		 				// The link value is escaped too, which stops a quote in it from ending the
		 				// single-quoted href attribute.
		 				SwingUtilities.invokeLater(() -> editorPane.setText("<br><br><center><b>Version " + escape_html(f.get_prop("version")) + " is now available.<br>Release Date: " + escape_html(f.get_prop("date")) + "<br><br>Click <a href='" + escape_html(f.get_prop("link")) + "'>here</a> to download latest version."));

		 				
		 			 }
		 		}  		
                	 
		        
		     
		     }
		});

		
	

		
		
		
		
		t1.start();
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dialog.dispose();
			}
		});
		

	}
	
	/**
	 * Escapes the five HTML-special characters one at a time, so "a<b & 'c'" becomes "a&lt;b &amp;
	 * &#39;c&#39;". A null value becomes the text null, because of String.valueOf.
	 */
	private static String escape_html(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	

}
