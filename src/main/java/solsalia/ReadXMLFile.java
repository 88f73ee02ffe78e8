package solsalia;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ReadXMLFile {
	// Reads a properties XML file; throws when it is missing or unreadable
	public static Properties ReadSimplePropertiesfromXML(String path) throws IOException {
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			prop.loadFromXML(in);
		}
		return prop;
	}
}
