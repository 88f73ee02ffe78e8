/*
 * Tests the map of all records, search and custom fields on a three-record project whose records
 * also carry the Colours red, green and blue. The map test hovers over a waypoint and follows its
 * summary link into the record window. The search tests select rows in the results table. The
 * custom-field test adds and deletes a field and checks the matching column of Extra_Record_Data.
 */
package solsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.junit.Before;
import org.junit.Test;

/** J13-J15: the map of all records, search and custom fields, from the main window. */
public class ToolsTest extends TestSupport {
	DatabaseGeneric db;

	@Before
	public void start() {
		db = three_records();
		add_colour(db, "red", "green", "blue");
		start_program();
	}

	static JXMapViewer main_map(Map_viewer map) {
		// Requiring a width over 300 pixels picks the large visible map over any smaller viewer in
		// the same window.
		return find(JXMapViewer.class, m -> m.getTopLevelAncestor() == map && m.isVisible() && m.getWidth() > 300);
	}

	static void move_mouse_to(JXMapViewer map, double lat, double lon) {
		// Converts the position to world pixels at the current zoom, then subtracts the viewport's
		// top-left corner to get component coordinates. For example, world (1000, 700) with the
		// viewport at (900, 600) gives (100, 100).
		Point2D pixel = map.getTileFactory().geoToPixel(new GeoPosition(lat, lon), map.getZoom());
		move_mouse_to(map, new Point((int) pixel.getX() - map.getViewportBounds().x, (int) pixel.getY() - map.getViewportBounds().y));
	}

	static void move_mouse_to(JXMapViewer map, Point at) {
		edt(() -> map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_MOVED, 0, 0, at.x, at.y, 0, false)));
	}

	@Test
	public void map_marks_records_with_positions_and_its_summary_opens_that_record() {
		press("View map");
		Map_viewer empty = find(Map_viewer.class);
		// The View map item opens a map without waypoints.
		assertTrue(empty.waypoints.isEmpty());
		edt(empty::dispose);
		edt(icon_button("map.png")::doClick);
		Map_viewer map = find(Map_viewer.class, m -> !m.waypoints.isEmpty());
		// Museum has no position, so only two of the three records are marked.
		assertEquals(2, map.waypoints.size());
		JXMapViewer main_map = main_map(map);
		edt(() -> { main_map.setZoom(1); main_map.setCenterPosition(new GeoPosition(51.5055, -0.0754)); });
		move_mouse_to(main_map, 51.5055, -0.0754);
		// Hovering over Bridge shows exactly one text area, holding its title and description.
		assertEquals(1, all(JTextArea.class, t -> t.isVisible() && t.getText().startsWith("Bridge\n\rRiver bridge")).size());
		JEditorPane summary = find(JEditorPane.class, p -> shown(p).contains("View full record"));
		activate_link(summary, "View full record");
		wait_for_title("Bridge");
		// The record opened from the summary link shows Bridge's Colour, blue.
		assertEquals("blue", find(View_raw_database.class).model.getValueAt(0, 2));

		// Moves the mouse off the waypoint before clearing the map.
		move_mouse_to(main_map, new Point(1, 1));
		press("Clear map");
		assertTrue(map.waypoints.isEmpty());
		move_mouse_to(main_map, 51.5081, -0.0759);
		// After clearing, hovering over Tower's spot shows no text area, and the summary link is
		// gone.
		assertTrue(all(JTextArea.class, t -> t.isVisible() && t.getParent() == main_map).isEmpty());
		assertFalse(shown(summary).contains("View full record"));
	}

	search_dialog search(String title) {
		press("Search");
		search_dialog dialog = find(search_dialog.class);
		edt(() -> ((JTextField) field(dialog, "textTitle")).setText(title));
		// Several buttons read Search, so the one inside the dialog is chosen.
		AbstractButton go = find(AbstractButton.class, b -> "Search".equals(b.getText()) && b.getTopLevelAncestor() == dialog);
		edt(go::doClick);
		return dialog;
	}

	@Test
	public void search_with_wildcard_lists_results_and_opens_the_selected_record() {
		// % is a wildcard: %r% matches Tower and Bridge but not Museum.
		search_dialog dialog = search("%r%");
		assertEquals(2, dialog.model.getRowCount());
		assertEquals("Bridge", dialog.model.getValueAt(1, 1));
		JTable results = find(JTable.class, t -> t.getModel() == dialog.model);
		// Selecting a result row opens that record in the record window.
		edt(() -> results.setRowSelectionInterval(1, 1));
		wait_for_title("Bridge");
		assertEquals("blue", find(View_raw_database.class).model.getValueAt(0, 2));
		press("Show results on map");
		assertEquals(2, find(Map_viewer.class).waypoints.size());
	}

	@Test
	public void delete_after_show_results_on_map_is_not_locked() {
		search_dialog dialog = search("Tower");
		press("Show results on map");
		find(Map_viewer.class);
		JTable results = find(JTable.class, t -> t.getModel() == dialog.model);
		edt(() -> results.setRowSelectionInterval(0, 0));
		wait_for_title("Tower");
		click(button("Delete"));
		answer(JOptionPane.OK_OPTION);
		// The window moves on to Museum after record 1 is deleted, which shows the delete works
		// while the results map is open.
		wait_for_title("Museum");
		assertFalse(db.check_for_id("Main", "1"));
	}

	static boolean column_exists(String column) throws Exception {
		// The table and column names are looked up in upper case.
		try (ResultSet columns = DatabaseGeneric.conn.getMetaData().getColumns(null, null, "EXTRA_RECORD_DATA", column)) {
			return columns.next();
		}
	}

	@Test
	public void custom_field_add_and_delete_change_fields_and_its_column() throws Exception {
		press("Set up customised database fields");
		Database_fields fields = find(Database_fields.class);
		assertEquals("Colour", fields.model.getValueAt(0, 1));
		edt(() -> ((JTextField) field(fields, "fieldnameText")).setText("Size"));
		press("Add");
		// The new field becomes row 1, after Colour, and a SIZE column is added to
		// Extra_Record_Data.
		assertEquals("Size", fields.model.getValueAt(1, 1));
		assertTrue(column_exists("SIZE"));

		JTable table = find(JTable.class, t -> t.getModel() == fields.model);
		edt(() -> table.setRowSelectionInterval(1, 1));
		click(button("Delete"));
		answer(JOptionPane.OK_OPTION);
		// Polls for up to 10 seconds, since the delete runs only after the modal confirmation is
		// answered.
		for (int i = 0; i < 100 && fields.model.getRowCount() > 1; i++) {
			pause(100);
		}
		assertEquals(1, fields.model.getRowCount());
		assertFalse(column_exists("SIZE"));
		// The Fields row with id 2, which is Size's, is removed.
		assertFalse(db.check_for_id("Fields", "2"));
		press("Done");
		// Done disposes the dialog, so it is no longer displayable.
		assertFalse(fields.isDisplayable());
	}
}
