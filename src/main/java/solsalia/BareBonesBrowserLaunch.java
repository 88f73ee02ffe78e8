package solsalia;

import javax.swing.JOptionPane;

public class BareBonesBrowserLaunch {
	// Hands an http or mailto URL to the system's browser
	public static void openURL(String url) {
		try {
			Runtime.getRuntime().exec(new String[] {"xdg-open", url});
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Could not open the browser:\n" + e.getLocalizedMessage());
		}
	}
}
