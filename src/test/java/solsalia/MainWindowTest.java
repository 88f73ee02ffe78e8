/*
 * Tests the main window. Before each test a fresh empty project is saved as current and the
 * program is started, and the test then drives the buttons from the test thread.
 */
package solsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.security.Permission;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** J2, J3 and J16, from the main window. */
public class MainWindowTest extends TestSupport {

	@Before
	public void start() {
		new_project();
		start_program();
	}

	@Test
	public void open_project_saves_it_makes_images_and_restarts_the_main_window() {
		// nanoTime makes the typed folder new, so opening it must create the folder and its Images
		// subfolder.
		String folder = new File("target/projects/typed" + System.nanoTime()).getAbsolutePath();
		press("Open/New project");
		JTextField path = find(JTextField.class);
		edt(() -> path.setText(folder));
		press("Close");

		find(JLabel.class, l -> l.getText().equals(folder));
		assertTrue(new File(folder, "Images").isDirectory());
		assertEquals(folder, new Properties_file().get_prop("current_project"));
	}

	@Test
	public void folder_chooser_cancel_changes_nothing() {
		press("Open/New project");
		JTextField path = find(JTextField.class);
		String before = path.getText();
		click(button("folder"));
		JFileChooser chooser = find(JFileChooser.class);
		edt(chooser::cancelSelection);
		// An empty task on the event thread returns only after events queued by the cancel have
		// run, so the comparison sees their effect.
		edt(() -> { });
		assertEquals(before, path.getText());
	}

	@Test
	public void quit_ends_the_program() {
		// This security manager allows everything except exit, which it turns into a
		// SecurityException, so the test survives and can read the status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press("Quit");
			throw new AssertionError("Quit did not exit");
		} catch (RuntimeException e) {
			// invokeAndWait wraps the SecurityException in an InvocationTargetException, and edt
			// wraps that in a RuntimeException, hence two getCause calls.
			assertEquals("exit 0", e.getCause().getCause().getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void about_shows_the_version_from_the_settings() {
		// click does not wait, because the About box is modal and would block invokeAndWait.
		click(button("About"));
		JEditorPane about = find(JEditorPane.class, p -> shown(p).contains("Solsalia"));
		assertTrue(shown(about).contains("Version 0.1"));
		press("OK");
		assertTrue(all(JEditorPane.class, p -> p == about).isEmpty());
	}
}
