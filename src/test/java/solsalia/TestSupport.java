package solsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.After;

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

	/** A project with three records: 1 Tower, 2 Museum (no position), 3 Bridge; no custom field set up. */
	static DatabaseGeneric three_records() {
		DatabaseGeneric db = new DatabaseGeneric(new_project(), "Main", "Main", "");
		DatabaseSpecific.create_table_main(db);
		DatabaseSpecific.insert_into_main(db, "Tower", "Old tower", "stone", "", "51.5081", "-0.0759");
		DatabaseSpecific.insert_into_main(db, "Museum", "No position", "art", "", "", "");
		DatabaseSpecific.insert_into_main(db, "Bridge", "River bridge", "stone", "", "51.5055", "-0.0754");
		return db;
	}

	/** Adds the custom field Colour, as Database_fields does, and gives record i the value colours[i-1]. */
	static void add_colour(DatabaseGeneric db, String... colours) {
		DatabaseSpecific.create_table_fields(db);
		DatabaseSpecific.create_table_ERD(db);
		DatabaseSpecific.insert_into_fields(db, "Colour", "Text (<35)");
		DatabaseSpecific.add_column_ERD(db, "Colour", "Varchar(35)");
		for (int id = 1; id <= colours.length; id++) {
			db.insert("Extra_Record_Data", "(record_id) values (" + id + ")");
			DatabaseGeneric.edit_field_secondary("Extra_Record_Data", "record_id", id, "Colour", colours[id - 1]);
		}
	}

	/** Reads a field that the program keeps private, static when target is a Class. */
	static Object field(Object target, String name) {
		try {
			Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target instanceof Class ? null : target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of one of the record window's fields (Titletxt, Lattxt, ...). */
	static String record_text(String name) {
		return ((JTextComponent) field(View_raw_database.class, name)).getText();
	}

	/** Waits until the record window shows this title. */
	static void wait_for_title(String title) {
		for (int i = 0; i < 200 && !record_text("Titletxt").equals(title); i++) {
			pause(100);
		}
		assertEquals(title, record_text("Titletxt"));
	}

	/** A button that shows one of the program's icons, such as map.png. */
	static AbstractButton icon_button(String icon) {
		return find(AbstractButton.class, b -> b.getIcon() instanceof ImageIcon
				&& String.valueOf(((ImageIcon) b.getIcon()).getDescription()).endsWith("/" + icon));
	}

	/** The text an HTML pane shows, without its markup. */
	static String shown(JEditorPane pane) {
		try {
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Activates the link of an HTML pane whose text is label, as a click does. */
	static void activate_link(JEditorPane pane, String label) {
		HTMLDocument doc = (HTMLDocument) pane.getDocument();
		for (HTMLDocument.Iterator it = doc.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
			try {
				String text = doc.getText(it.getStartOffset(), it.getEndOffset() - it.getStartOffset());
				if (text.equals(label)) {
					String href = (String) it.getAttributes().getAttribute(HTML.Attribute.HREF);
					HyperlinkEvent click = new HyperlinkEvent(pane,
							HyperlinkEvent.EventType.ACTIVATED, new URL(href));
					edt(() -> pane.fireHyperlinkUpdate(click));
					return;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no link " + label);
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

	/** Starts the program as its main does, and waits for the main window. */
	static void start_program() {
		solsalia_2.main(null);
		find(solsalia_2.class);
	}

	/** After each test: closes every window, and fails when the program threw on the event thread. */
	@After
	public void close_windows() {
		dispose_all();
		assertTrue(edt_errors.toString(), edt_errors.isEmpty());
	}

	static void dispose_all() {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
