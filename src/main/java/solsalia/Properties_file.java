/*
 * Keeps the program's settings in a Properties object loaded from and saved to an XML file in the
 * user's home folder. Each instance reads the file when it is built; get_prop and set_prop work on
 * that in-memory copy, which reaches disk only through write_file.
 */
package solsalia;

import java.io.IOException;
import java.util.Properties;

public class Properties_file {
	Properties prop;

	// Get home dir filepath
	static String homeDir = System.getProperty("user.home");
	public static String macfilepath = homeDir + "/geodblocsettings.xml";
	public static String windowsfilepath = homeDir + "/geodblocsettings.xml";
	int force_update=0;

	Properties_file() {

		prop = new Properties();
		update_prop();

		// Reset the settings when forced, or when the version is missing or 1.0
		if ((force_update==1)||(prop.getProperty("version") == null)||(prop.getProperty("version").equals("1.0"))) {
			update_file();
		}
	}

	public void update_prop() {
		if (OSDetector.isWindows()) {
			try {

				// On any read failure the defaults, current_project None included, go into the
				// current object and are written out; the version 0.1 they set keeps the
				// constructor from resetting again.
				prop = ReadXMLFile.ReadSimplePropertiesfromXML(windowsfilepath);
			} catch (Exception e) {
				initialise_prop();
				write_file();
				e.printStackTrace();
			}
		} else {
			try {
				prop = ReadXMLFile.ReadSimplePropertiesfromXML(macfilepath);
			} catch (Exception e) {
				initialise_prop();
				write_file();
				e.printStackTrace();
			}
		}

	}

	public String get_prop(String propname) {
		return (prop.getProperty(propname));
	}

	public Properties get_all_prop() {
		// Returns the live object, so changes made through it affect this instance.
		return (prop);
	}

	public void set_prop(String propname, String propvalue) {
		prop.setProperty(propname, propvalue);

	}

	public void write_file() {
		if (OSDetector.isWindows()) {
			try {
				WriteXMLFile.WriteSimplePropertiestoXML(
						windowsfilepath, "Solsalia", prop);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				WriteXMLFile.WriteSimplePropertiestoXML(macfilepath,
						"Solsalia", prop);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void initialise_prop() {
		prop.setProperty("version", "0.1");
		prop.setProperty("licence_string", "LICENCE_STRING_PLACEHOLDER");
		prop.setProperty("current_project", "None");
	}

	public void clear_prop() {
		prop.setProperty("version", "0.1");
		prop.setProperty("licence_string", "LICENCE_STRING_PLACEHOLDER");

	}

	public void update_file() {
		update_prop();
		clear_prop();
		write_file();
	}

}
