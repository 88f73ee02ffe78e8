/*
 * Checks a first start. With no settings file in the home folder, launching writes version 0.1 and
 * current project None. The main window then shows None with its project-dependent menu items
 * disabled.
 */
package solsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.Test;

/** J1, in a JVM of its own (pom.xml), so that the settings are read for the first time here. */
public class FirstStartTest extends TestSupport {

	@Test
	public void first_start_writes_the_settings_and_shows_no_project() throws Exception {
		File settings = new File(System.getProperty("user.home"), "geodblocsettings.xml");
		// Deleting the file first ensures the program starts without any saved settings.
		settings.delete();

		solsalia_2.main(null);

		find(JLabel.class, l -> l.getText().equals("None"));
		java.util.Properties written = ReadXMLFile.ReadSimplePropertiesfromXML(settings.getPath());
		assertEquals("0.1", written.getProperty("version"));
		assertEquals("None", written.getProperty("current_project"));
		for (String item : new String[] {"View map", "View database", "Search", "Set up customised database fields"}) {
			assertFalse(item, find(JMenuItem.class, m -> item.equals(m.getText())).isEnabled());
		}
	}
}
