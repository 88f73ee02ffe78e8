/*
 * Tells whether the JVM's os.name property begins with "windows", ignoring case.
 */
package solsalia;

public class OSDetector {
	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}
}
