/*
 * Tests the record window opened by View database, on a project with three records: Tower, Museum
 * and Bridge. Spinner moves and record loading happen on the event thread, so the tests wait for
 * the shown title to change before asserting. They read the window's private text fields through
 * reflection. They cover browsing, spinner limits, creating, validating, editing and deleting
 * records. They also cover image import with a GPS position, the Exif list, degree parsing,
 * full-size image buttons, the single-record map and help.
 */
package solsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.junit.Before;
import org.junit.Test;

/** J4-J12: the record window, opened from the main window's Tools > View database. */
public class RecordWindowTest extends TestSupport {
	/**
	 * gps.jpg has GPS tags the import and Exif tests expect, plain.jpg has no GPS latitude, and
	 * quito.jpg lies south and west.
	 */
	static final File GPS_JPG = new File("src/test/resources/gps.jpg");
	static final File PLAIN_JPG = new File("src/test/resources/plain.jpg");
	static final File QUITO_JPG = new File("src/test/resources/quito.jpg");
	/**
	 * db is set before each test; window is set only after open() has run.
	 */
	DatabaseGeneric db;
	View_raw_database window;

	@Before
	public void three_records_project() {
		db = three_records();
	}

	/**
	 * Waits for Tower, since the window opens on record 1.
	 */
	void open() {
		start_program();
		press("View database");
		window = find(View_raw_database.class);
		wait_for_title("Tower");
	}

	void spin_to(int id) {
		JSpinner spinner = find(JSpinner.class);
		// invokeLater rather than edt, because a step past either end shows a modal message that
		// would block invokeAndWait.
		SwingUtilities.invokeLater(() -> spinner.setValue(id));
	}

	/** An image already imported into record 1, as Import image leaves it. */
	static void give_record_1_the_image(File image) throws Exception {
		String project = new Properties_file().get_prop("current_project");
		// The copy is named after the record id inside the project's Images folder, and its path
		// is saved in image_path.
		Files.copy(image.toPath(), new File(project, "Images/1.jpg").toPath());
		DatabaseGeneric.edit_field("Main", "1", "image_path", project + "/Images/1.jpg");
	}

	String colour_shown() {
		// Row 0, column 2 of the window's custom-field table holds the Colour value of the shown
		// record.
		return (String) window.model.getValueAt(0, 2);
	}

	@Test
	public void browse_steps_to_the_next_and_previous_record_with_its_custom_values() {
		// Records 1 to 3 get red, green and blue, so each step must reload the custom value along
		// with the title.
		add_colour(db, "red", "green", "blue");
		open();
		spin_to(2);
		wait_for_title("Museum");
		assertEquals("green", colour_shown());
		spin_to(1);
		wait_for_title("Tower");
		assertEquals("red", colour_shown());
	}

	@Test
	public void spinner_stops_at_both_ends() {
		open();
		// Value 0 lies before record 1, so the window refuses the step with a message.
		spin_to(0);
		assertEquals("There are no previous records", close_message());
		spin_to(2);
		wait_for_title("Museum");
		spin_to(3);
		wait_for_title("Bridge");
		// A step past Bridge is refused, and record 3 stays shown.
		spin_to(4);
		assertEquals("There are no more records", close_message());
		assertEquals("Bridge", record_text("Titletxt"));
	}

	@Test
	public void create_record_saves_a_new_row() {
		open();
		press("Create new record");
		// A new record starts with empty fields.
		assertEquals("", record_text("Titletxt"));
		edt(() -> {
			((JTextField) field(View_raw_database.class, "Titletxt")).setText("Lighthouse");
			((JTextField) field(View_raw_database.class, "Lattxt")).setText("50.1");
		});
		click(button("Save"));
		assertEquals("Record has been created.", close_message());
		// Three records already exist, so the saved row gets id 4.
		assertEquals("Lighthouse", DatabaseGeneric.selectFieldFromRow("Main", "4", "title"));
		assertEquals("50.1", DatabaseGeneric.selectFieldFromRow("Main", "4", "lat"));
	}

	@Test
	public void bad_input_is_shown_red_and_not_saved() {
		add_colour(db, "red");
		open();
		JTextField title = (JTextField) field(View_raw_database.class, "Titletxt");
		JTextField lat = (JTextField) field(View_raw_database.class, "Lattxt");
		JTextField lon = (JTextField) field(View_raw_database.class, "Lontxt");
		// 24 characters pass and 25 fail, so the title limit is 24.
		edt(() -> title.setText("123456789012345678901234"));
		assertTrue(window.validate_inputs());
		edt(() -> title.setText("1234567890123456789012345"));
		click(button("Save"));
		assertEquals("Please fix error before saving (shown by red field)!", close_message());
		assertEquals(Color.red, title.getBackground());
		// A failed validation leaves the stored title unchanged.
		assertEquals("Tower", DatabaseGeneric.selectFieldFromRow("Main", "1", "title"));
		edt(() -> { title.setText("Tower"); lat.setText("north"); });
		assertFalse(window.validate_inputs());
		assertEquals(Color.red, lat.getBackground());
		// A comma decimal such as 1,5 is rejected in the longitude field.
		edt(() -> { lat.setText(""); lon.setText("1,5"); });
		assertFalse(window.validate_inputs());
		assertEquals(Color.red, lon.getBackground());
		// A 35-character custom value fails against the Colour field's Text (<35) type.
		edt(() -> { lon.setText(""); window.model.setValueAt("12345678901234567890123456789012345", 0, 2); });
		assertFalse(window.validate_inputs());
	}

	@Test
	public void edit_saves_in_a_project_without_custom_fields() {
		open();
		edt(() -> ((JTextField) field(View_raw_database.class, "Titletxt")).setText("Tall tower"));
		click(button("Save"));
		assertEquals("Record has been edited.", close_message());
		assertEquals("Tall tower", DatabaseGeneric.selectFieldFromRow("Main", "1", "title"));
	}

	@Test
	public void edit_saves_custom_values_shown_again_on_return() {
		add_colour(db, "red", "green");
		open();
		edt(() -> window.model.setValueAt("purple", 0, 2));
		click(button("Save"));
		assertEquals("Record has been edited.", close_message());
		// The saved value is read back from Extra_Record_Data by record_id 1.
		assertEquals("purple", DatabaseGeneric.select_row_by_field_and_then_get_single_field_value("Extra_Record_Data", "Colour", "record_id", "1"));
		// Leaving and coming back reloads the record from the database, so purple must have been
		// stored.
		spin_to(2);
		wait_for_title("Museum");
		spin_to(1);
		wait_for_title("Tower");
		assertEquals("purple", colour_shown());
	}

	@Test
	public void delete_removes_the_row_and_moves_to_a_neighbour() {
		open();
		spin_to(2);
		wait_for_title("Museum");
		click(button("Delete"));
		answer(JOptionPane.OK_OPTION);
		// After Museum is deleted, the window moves on to the next record, Bridge.
		wait_for_title("Bridge");
		assertFalse(db.check_for_id("Main", "2"));
	}

	@Test
	public void save_after_deleting_the_last_record_keeps_the_record_before_it() {
		open();
		spin_to(2);
		wait_for_title("Museum");
		spin_to(3);
		wait_for_title("Bridge");
		click(button("Delete"));
		answer(JOptionPane.OK_OPTION);
		// Deleting Bridge, the last record, leaves no next record to show, hence the message.
		assertEquals("There are no more records", close_message());
		click(button("Save"));
		close_message();
		// Saving afterwards must leave the stored Museum record as it was.
		assertEquals("Museum", DatabaseGeneric.selectFieldFromRow("Main", "2", "title"));
	}

	@Test
	public void import_copies_the_image_and_fills_the_position_from_gps() {
		open();
		click(button("Import image"));
		JFileChooser chooser = find(JFileChooser.class);
		// The chooser carries the preview panel, and selecting a file must give its label an icon.
		assertTrue(chooser.getAccessory() instanceof ImagePreviewPanel);
		edt(() -> chooser.setSelectedFile(GPS_JPG.getAbsoluteFile()));
		assertTrue(((JLabel) ((ImagePreviewPanel) chooser.getAccessory()).getComponent(0)).getIcon() != null);
		edt(chooser::approveSelection);
		// Polls for up to 10 seconds while the longitude still shows Tower's -0.0759, because the
		// import fills the fields later.
		for (int i = 0; i < 100 && record_text("Lontxt").equals("-0.0759"); i++) {
			pause(100);
		}
		// 40° 41' 21.12" gives 40 + 41/60 + 21.12/3600 = 40.6892.
		assertEquals(40.6892, Double.parseDouble(record_text("Lattxt")), 1e-4);
		assertEquals(-74.0445, Double.parseDouble(record_text("Lontxt")), 1e-4);
		File copy = new File(new Properties_file().get_prop("current_project"), "Images/1.jpg");
		// Matching lengths show the file was copied to Images/1.jpg under the project.
		assertEquals(GPS_JPG.length(), copy.length());
	}

	@Test
	public void import_takes_south_and_west_from_the_gps_refs() {
		open();
		click(button("Import image"));
		JFileChooser chooser = find(JFileChooser.class);
		edt(() -> chooser.setSelectedFile(QUITO_JPG.getAbsoluteFile()));
		edt(chooser::approveSelection);
		for (int i = 0; i < 100 && record_text("Lontxt").equals("-0.0759"); i++) {
			pause(100);
		}
		// The S and W references make both coordinates negative.
		assertEquals(-0.2299, Double.parseDouble(record_text("Lattxt")), 1e-4);
		assertEquals(-78.5249, Double.parseDouble(record_text("Lontxt")), 1e-4);
	}

	@Test
	public void import_cancel_changes_nothing() {
		open();
		click(button("Import image"));
		JFileChooser chooser = find(JFileChooser.class);
		edt(chooser::cancelSelection);
		// Runs an empty task so any reaction to the cancel has finished before the check.
		edt(() -> { });
		// The latitude is still Tower's stored 51.5081.
		assertEquals("51.5081", record_text("Lattxt"));
	}

	@Test
	public void exif_window_lists_the_image_tags() throws Exception {
		// The image is given before opening, so record 1 already shows it when the window appears.
		give_record_1_the_image(GPS_JPG);
		open();
		press("View Exif data");
		JTextArea tags = find(JTextArea.class, t -> t.getTopLevelAncestor() instanceof Show_exif);
		// Each tag line has the form "[Directory] Tag name - description".
		assertTrue(tags.getText(), tags.getText().contains("[GPS] GPS Latitude - 40° 41' 21.12\"\n"));
	}

	@Test
	public void get_exif_value_reads_gps_or_gives_the_empty_literal() {
		// The prefix includes the dash, and the rest of the tag text is trimmed.
		assertEquals("-74° 2' 40.2\"", Show_exif.get_exif_value("[GPS] GPS Longitude -", GPS_JPG.getPath()));
		// The identity comparison checks that the method's own empty literal is returned, both
		// when the tag is absent and when the file is missing.
		assertTrue("" == Show_exif.get_exif_value("[GPS] GPS Latitude -", PLAIN_JPG.getPath()));
		assertTrue("" == Show_exif.get_exif_value("[GPS] GPS Latitude -", "src/test/resources/missing.jpg"));
	}

	@Test
	public void geo_degree_keeps_the_sign_of_the_degrees() {
		// With N and E both values stay positive; 2° 30' is 2 + 30/60 = 2.5.
		geoDegree north_east = new geoDegree("40° 41' 21.12\"", "N", "2° 30' 0\"", "E");
		assertEquals(40.6892, north_east.Latitude, 1e-4);
		assertEquals(2.5, north_east.Longitude, 1e-4);
		// A negative degree part negates the whole value even with N and E: -(33 + 51/60 +
		// 25.2/3600) = -33.857. A "-0°" part still keeps its sign, giving -0.5.
		geoDegree south_west = new geoDegree("-33° 51' 25.2\"", "N", "-0° 30' 0\"", "E");
		assertEquals(-33.857, south_west.Latitude, 1e-4);
		assertEquals(-0.5, south_west.Longitude, 1e-4);
		// Seconds written with a decimal comma still parse, and S and W negate: 13/60 + 47.64/3600
		// = 0.2299.
		geoDegree comma_locale = new geoDegree("0° 13' 47,64\"", "S", "78° 31' 29,64\"", "W");
		assertEquals(-0.2299, comma_locale.Latitude, 1e-4);
		assertEquals(-78.5249, comma_locale.Longitude, 1e-4);
	}

	@Test
	public void fullsize_buttons_change_the_picture() throws Exception {
		give_record_1_the_image(PLAIN_JPG);
		open();
		press("View Fullsize");
		Show_image_full full = find(Show_image_full.class);
		JLabel image = (JLabel) field(full, "image_label");
		JButton original = (JButton) field(full, "btnOriginal");
		int plain = centre_pixel(image);
		// Each button of the full-size window other than Original must change the centre pixel to
		// a colour that is not black. Original must then restore the starting pixel.
		for (JButton b : all(JButton.class, b -> b.getTopLevelAncestor() == full && b != original)) {
			edt(b::doClick);
			assertNotEquals(plain, centre_pixel(image));
			assertNotEquals(Color.BLACK.getRGB(), centre_pixel(image));
			edt(original::doClick);
			assertEquals(plain, centre_pixel(image));
		}
	}

	@Test
	public void two_fullsize_windows_keep_their_own_picture() throws Exception {
		give_record_1_the_image(PLAIN_JPG);
		open();
		press("View Fullsize");
		Show_image_full first = find(Show_image_full.class);
		press("View Fullsize");
		Show_image_full second = find(Show_image_full.class, w -> w != first);
		JLabel first_image = find(JLabel.class, l -> l.getTopLevelAncestor() == first);
		JLabel second_image = find(JLabel.class, l -> l.getTopLevelAncestor() == second);
		int plain = centre_pixel(second_image);
		// Only the first window's picture may change, so the two windows must not share image
		// state.
		edt(((JButton) field(first, "buttonBrightnessless"))::doClick);
		assertNotEquals(plain, centre_pixel(first_image));
		assertEquals(plain, centre_pixel(second_image));
	}

	/**
	 * Paints the label's icon into an RGB image and returns its middle pixel; a 100x60 icon is
	 * sampled at (50, 30).
	 */
	static int centre_pixel(JLabel label) {
		Icon icon = label.getIcon();
		BufferedImage picture = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		icon.paintIcon(null, picture.getGraphics(), 0, 0);
		return picture.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() / 2);
	}

	@Test
	public void view_on_map_marks_the_record_and_a_click_moves_it_into_the_fields() {
		open();
		press("View on map");
		Single_Item_Map_viewer map = find(Single_Item_Map_viewer.class);
		// The map's one waypoint starts at Tower's latitude.
		assertEquals(51.5081, map.waypoints.iterator().next().getPosition().getLatitude(), 1e-9);
		// Picks the map viewer in that window whose zoom is 13, which is centred on the record.
		JXMapViewer main_map = find(JXMapViewer.class, m -> m.getTopLevelAncestor() == map && m.getZoom() == 13);
		assertEquals(51.5081, main_map.getCenterPosition().getLatitude(), 1e-6);
		Point at = new Point(100, 80);
		// The position under the point is taken before the click, to compare with what the fields
		// receive.
		GeoPosition clicked = main_map.convertPointToGeoPosition(at);
		edt(() -> main_map.dispatchEvent(new MouseEvent(main_map, MouseEvent.MOUSE_CLICKED, 0, 0, at.x, at.y, 1, false, MouseEvent.BUTTON1)));
		assertEquals(clicked.getLatitude(), Double.parseDouble(record_text("Lattxt")), 1e-4);
		assertEquals(clicked.getLongitude(), Double.parseDouble(record_text("Lontxt")), 1e-4);
		assertEquals(clicked.getLatitude(), map.waypoints.iterator().next().getPosition().getLatitude(), 1e-9);
		Locale before = Locale.getDefault();
		// Under a German locale, decimals may be written with a comma. The fields must still hold
		// values that Double.parseDouble accepts.
		Locale.setDefault(Locale.GERMANY);
		try {
			edt(() -> main_map.dispatchEvent(new MouseEvent(main_map, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
		} finally {
			// Restoring in finally keeps the changed locale from leaking into later tests.
			Locale.setDefault(before);
		}
		assertEquals(main_map.convertPointToGeoPosition(new Point(10, 10)).getLatitude(), Double.parseDouble(record_text("Lattxt")), 1e-4);
		press("Clear map");
		assertTrue(map.waypoints.isEmpty());
	}

	@Test
	public void help_button_opens_the_record_help() {
		open();
		// The help button is found by its questionmark.png icon.
		click(icon_button("questionmark.png"));
		find(JEditorPane.class, p -> shown(p).contains("customisable"));
		press("OK");
		assertTrue(all(JEditorPane.class, p -> shown(p).contains("customisable")).isEmpty());
	}
}
