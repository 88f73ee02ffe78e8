/*
 * End-to-end tests of the Get Updates check and of link handling. Each test resets the log and
 * settings, starts the program, points chkUpdates_file.filepath at a local XML file or a closed
 * port, presses Get Updates and waits for a pane showing the expected text. Link tests activate a
 * link and then read the lines logged to the file named by XDG_OPEN_LOG.
 */
package solsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JEditorPane;

import org.junit.Before;
import org.junit.Test;

/** J17 and J18: Help > Get Updates against the update server's stand-in, and links to the browser stand-in (stubs/). */
public class UpdatesAndLinksTest extends TestSupport {
	/**
	 * new File(null) throws NullPointerException, so the class cannot load unless XDG_OPEN_LOG is
	 * set.
	 */
	static final File BROWSER_LOG = new File(System.getenv("XDG_OPEN_LOG"));
	static final String STAND_IN = new File("stubs/update-server/updates.xml").toURI().toString();

	@Before
	public void start() {
		// Deleting the log first lets browser_log wait for a new file rather than read one left by
		// an earlier test.
		BROWSER_LOG.delete();
		new File(System.getProperty("user.home"), "geodblocsettings.xml").delete(); // back to version 0.1
		new_project();
		start_program();
	}

	static JEditorPane check_for_updates(String answer) {
		press("Get Updates");
		return find(JEditorPane.class, p -> shown(p).contains(answer));
	}

	static List<String> browser_log() throws Exception {
		// Polls up to 100 times with pauses of 100, until the log exists. The further pause of 200
		// gives time for every line to be written before reading.
		for (int i = 0; i < 100 && !BROWSER_LOG.exists(); i++) {
			pause(100);
		}
		pause(200);
		return Files.readAllLines(BROWSER_LOG.toPath());
	}

	@Test
	public void newer_version_is_offered_with_its_download_link() throws Exception {
		chkUpdates_file.filepath = STAND_IN;
		JEditorPane answer = check_for_updates("Version 0.2 is now available.");
		assertTrue(shown(answer).contains("Release Date: 2026-12-01"));
		activate_link(answer, "here");
		assertEquals(List.of("http://localhost:8000/"), browser_log());
	}

	@Test
	public void same_version_is_the_latest() {
		Properties_file settings = new Properties_file();
		settings.set_prop("version", "0.2");
		settings.write_file();
		chkUpdates_file.filepath = STAND_IN;
		check_for_updates("You are currently using the latest version: 0.2");
	}

	@Test
	public void no_server_is_reported() throws Exception {
		int closed_port;
		// Binding to port 0 takes a free port from the system. Closing the socket at once leaves a
		// port with no listener, so the update check's connection fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed_port = socket.getLocalPort();
		}
		chkUpdates_file.filepath = "http://127.0.0.1:" + closed_port + "/updates.xml";
		check_for_updates("Error: Can't connect to server to check for updates");
	}

	@Test
	public void about_links_reach_the_browser() throws Exception {
		click(button("About"));
		JEditorPane about = find(JEditorPane.class, p -> shown(p).contains("Email support"));
		activate_link(about, "Email support");
		activate_link(about, "http://www.vendor.example");
		assertEquals(List.of("mailto:contact@vendor.example", "http://www.vendor.example"), browser_log());
	}
}
