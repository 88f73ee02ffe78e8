package solsalia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program's windows from the test thread; the settings live in target/home (pom.xml). */
class TestSupport {
	static final List<Throwable> edt_errors = new ArrayList<Throwable>();

	static {
		new File(System.getProperty("user.home")).mkdirs();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (thread.getName().startsWith("AWT-EventQueue")) {
				edt_errors.add(e);
			}
			e.printStackTrace();
		});
	}

	/** A new empty project folder, saved as the current project the way New_project_frame saves it. */
	static String new_project() {
		File folder = new File("target/projects/p" + System.nanoTime()).getAbsoluteFile();
		new File(folder, "Images").mkdirs();
		Properties_file f = new Properties_file();
		f.set_prop("current_project", folder.getPath());
		f.write_file();
		return folder.getPath();
	}

	static void edt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void press(String text) {
		AbstractButton b = button(text);
		edt(b::doClick);
	}

	/** Clicks without waiting, for clicks that open a modal window. */
	static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	static <T extends Component> List<T> all(Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					collect(w, type, test, found);
				}
			}
		});
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			found.add(type.cast(c));
		}
		if (c instanceof JMenu) {
			for (Component child : ((JMenu) c).getMenuComponents()) {
				collect(child, type, test, found);
			}
		} else if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, test, found);
			}
		}
	}

	/** Waits up to 20 seconds for a showing component of this type that passes the test. */
	static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		for (int i = 0; i < 200; i++) {
			List<T> found = all(type, test);
			if (!found.isEmpty()) {
				return found.get(0);
			}
			pause(100);
		}
		throw new AssertionError("no showing " + type.getSimpleName());
	}

	static <T extends Component> T find(Class<T> type) {
		return find(type, c -> true);
	}

	static AbstractButton button(String text) {
		return find(AbstractButton.class, b -> text.equals(b.getText()) || text.equals(b.getToolTipText()));
	}

	/** Waits for a message or confirm box, answers it with option and returns its message. */
	static String answer(int option) {
		JOptionPane pane = find(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		edt(() -> pane.setValue(option));
		return message;
	}

	static String close_message() {
		return answer(JOptionPane.OK_OPTION);
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void dispose_all() {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
