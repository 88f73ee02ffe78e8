/*
 * Stores the properties as XML at path, replacing any file there. The stream is closed even when
 * storing fails.
 */
package solsalia;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class WriteXMLFile {
	public static void WriteSimplePropertiestoXML(String path, String comment, Properties prop) throws IOException {
		try (OutputStream out = new FileOutputStream(path)) {
			prop.storeToXML(out, comment);
		}
	}
}
