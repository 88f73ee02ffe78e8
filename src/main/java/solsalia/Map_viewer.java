/*
 * Shows image-database records as markers on an OpenStreetMap map, with a hover box and an HTML
 * summary for each record. add_all_records or add_single_record opens the current project's
 * database, reads each row's coordinates from columns 6 and 7, and calls addWaypoint and
 * add_hover_textbox. Markers live in the shared waypoints set, which one overlay painter draws.
 * Each hover box is a child of the main map driven by its own mouse-motion listener. Summary links
 * to openrecord open the record in View_raw_database, and Clear map removes the markers, the hover
 * listeners and the hover boxes.
 */
package solsalia;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.swingx.JXMapKit;
import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.jdesktop.swingx.mapviewer.Waypoint;
import org.jdesktop.swingx.mapviewer.WaypointPainter;
import org.jdesktop.swingx.mapviewer.WaypointRenderer;

public class Map_viewer extends JFrame implements MouseListener {

	private JPanel contentPane;
	private JXMapKit mapKit = new JXMapKit();

	/**
	 * Every marker being drawn; each painter built by addWaypoint or clearWaypoints is given this
	 * same set.
	 */
	Set<Waypoint> waypoints = new HashSet<Waypoint>();

	Double lat;
	Double lon;
	/**
	 * Last HTML built by changetohtml; it is returned again when a later build fails.
	 */
	String summary_html;

	/**
	 * Lower panel holding the HTML summary of the record most recently hovered.
	 */
	private JEditorPane summaryPanel = new JEditorPane();

	private Properties_file f;
	private DatabaseGeneric database;

	/**
	 * Created on the first openrecord link and reused afterwards, so later links go to the same
	 * viewer window.
	 */
	private View_raw_database vrd;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the frame on the Swing event thread; run this way it shows only an empty map,
		// since nothing here loads records.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {

					Map_viewer frame = new Map_viewer();
					frame.setLocationRelativeTo(null);
					frame.setVisible(true);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public Map_viewer() {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 694, 704);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		contentPane.setLayout(null);
		summaryPanel.setEditorKit(new HTMLEditorKit());
		mapKit.setBounds(5, 35, 668, 471);
		mapKit.setDefaultProvider(JXMapKit.DefaultProviders.OpenStreetMaps);
		mapKit.setAddressLocationShown(false);
		mapKit.setDataProviderCreditShown(false);
		mapKit.setCenterPosition(new GeoPosition(50.000000, 0.000000));
		mapKit.setMiniMapVisible(false);
		mapKit.setZoom(13);
		contentPane.add(mapKit);

		// Add a listener to detect when the map is clicked
		mapKit.getMainMap().addMouseListener(this);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBounds(5, 505, 668, 159);
		contentPane.add(scrollPane);

		summaryPanel.setEditable(false);
		scrollPane.setViewportView(summaryPanel);

		JButton btnClearMap = new JButton("Clear map");
		btnClearMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Markers go first, then the hover listeners, their boxes and the summary text;
				// neither step clears what the other one handles.
				clearWaypoints();
				clearpopups();
			}
		});
		btnClearMap.setBounds(584, 7, 89, 23);
		contentPane.add(btnClearMap);

		// Handle clicking hyperlinks
		summaryPanel.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent event) {
				if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					System.out.println("Clicked:" + event.getURL());
					String string_url = event.getURL().toString();

					if (string_url.startsWith("http://openrecord")) {
						System.out.println("Open Record: " + string_url);
						int id = Integer.valueOf(string_url.replace(
								"http://openrecord?id=", ""));
						if (vrd == null) {
							vrd = new View_raw_database();
						}

						vrd.setVisible(true);
						vrd.go_to_id(id);

					} else {
						// Links with these prefixes do nothing; every other URL is passed to
						// BareBonesBrowserLaunch.
						if (!string_url.startsWith("http://retweet")
								&& !string_url.startsWith("http://follower")
								&& !string_url.startsWith("http://moretweets")) {
							BareBonesBrowserLaunch.openURL(string_url);
						}
					}
				}
			}
		});
	}

	
	
	/**
	 * Builds a one-row HTML table from the row under the cursor, which must already be positioned.
	 * Column 5 is the image file path shown as a 130-pixel thumbnail, columns 2 and 3 are text
	 * lines, and column 1 is the id used in both openrecord links. On SQLException the field keeps
	 * its old value, so the previous HTML is returned, or null if none was ever built.
	 */
	public String changetohtml(ResultSet results) {

		try {

			summary_html = "<table>"
					+ "<tr><td><a href='http://openrecord?id=" + results.getString(1) + "'>"
					+ "<img width=130 height=130 src=\"file:///"
					+ results.getString(5) + "\">" + "</a>"
					+ "</td>" + "<td>" + results.getString(2) + "<br>"
					+ results.getString(3) + "<br>"
					+ "<a href='http://openrecord?id=" + results.getString(1) + "'>View full record</a></td></tr>" + "</table>";
			System.out.println("Mess html=" + summary_html);
		} catch (SQLException e) {

			e.printStackTrace();
		}

		return summary_html;

	}

	// Add a new waypoint to map
	public void addWaypoint(double lat, double lon) {

		// add the waypoint
		waypoints.add(new Waypoint(lat, lon));

		// create a WaypointPainter to draw the points
		WaypointPainter painter = new WaypointPainter();
		// The painter holds the whole set, so each call redraws every marker added so far, not
		// only the new one.
		painter.setWaypoints(waypoints);
		painter.setRenderer(new WaypointRenderer() {

			@Override
			public boolean paintWaypoint(Graphics2D g, JXMapViewer map,
					Waypoint wp) {
				// The image is looked up on every paint and drawn 5 pixels up and to the left of
				// the point.
				Image markerImg = Toolkit.getDefaultToolkit().getImage(
						solsalia_2.class.getResource("/solsalia/dot.png"));
				g.drawImage(markerImg, -5, -5, null);
				return true;

			}
		});

		// Replaces the previous painter; because the new one holds the same set, no marker is
		// lost.
		mapKit.getMainMap().setOverlayPainter(painter);

	}

	// Clear all waypoints from map
	public void clearWaypoints() {
		waypoints.clear();
		// A painter over the now-empty set replaces the old one, so no markers are drawn.
		WaypointPainter painter = new WaypointPainter();
		painter.setWaypoints(waypoints);
		mapKit.getMainMap().setOverlayPainter(painter);
	}

	// Clear all popups from map, keeping the map's first motion listener
	public void clearpopups() {
		MouseMotionListener[] listeners = mapKit.getMainMap()
				.getMouseMotionListeners();
		// Starting at index 1 keeps listeners[0]; every listener after it, including the hover
		// listeners, is removed, so those boxes stop reacting to the pointer.
		for (int j = 1; j < listeners.length; j++) {
			mapKit.getMainMap().removeMouseMotionListener(listeners[j]);
		}
		// The hover boxes go too, so none that was showing stays on the map
		for (Component box : mapKit.getMainMap().getComponents()) {
			if (box instanceof JTextArea || box instanceof JLabel) {
				mapKit.getMainMap().remove(box);
			}
		}
		mapKit.getMainMap().validate();
		mapKit.getMainMap().repaint();
		summaryPanel.setText("");
	}

	// Add a listener to hover over map for widget
	public void add_hover_pop_up(String label_text, double lat, double lon) {

		// Starts hidden; the listener below shows it only while the pointer is near the point.
		final JLabel hoverLabel = new JLabel(label_text);
		hoverLabel.setBackground(Color.WHITE);
		hoverLabel.setVisible(false);
		mapKit.getMainMap().add(hoverLabel);

		mapKit.getMainMap().addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				JXMapViewer map = mapKit.getMainMap();
				GeoPosition gp = new GeoPosition(lat, lon);
				// geoToPixel gives whole-map pixels at the current zoom, and subtracting the
				// viewport origin turns them into map component coordinates. A point at (1000,
				// 800) with the viewport at (900, 700) lands at (100, 100); a pointer at (105,
				// 106) is about 7.8 pixels away, under 10, so the label shows.
				Point2D gp_pt = map.getTileFactory()
						.geoToPixel(gp, map.getZoom());
				Rectangle rect = map.getViewportBounds();
				Point converted_gp_pt = new Point(
						(int) gp_pt.getX() - rect.x, (int) gp_pt.getY() - rect.y);
				if (converted_gp_pt.distance(e.getPoint()) < 10) {

					hoverLabel.setLocation(converted_gp_pt);
					hoverLabel.setVisible(true);
				} else {
					hoverLabel.setVisible(false);
				}
			}
		});

	}

	// Plots all local database records with GPS co-ordinates
	public void add_all_records() {

		// last_id holds the column 1 id of the last row read; the loop ends when it equals the
		// table's maximum id, or when a database error sets stop_adding_waypoints.
		int last_id = 0;
		int stop_adding_waypoints = 0;

		// A new Properties_file re-reads the file, so a project saved by New_project_frame is the
		// one opened here.
		f = new Properties_file();
		String dbpath = (f.get_prop("current_project"));

		database = new DatabaseGeneric(dbpath, "Main", "Main", "");

		// The maximum id is queried again on every pass, not once before the loop.
		while ((stop_adding_waypoints == 0)
				&& (last_id != DatabaseGeneric.get_max_id(
						"Main"))) {

			System.out.println("Next id to chekc is going to be= " + last_id);

			ResultSet results = DatabaseGeneric.selectNextRow("Main",
					Integer.toString(last_id));

			try {
				if (results.first()) {

					// A row missing either coordinate gets no marker, but its id still moves
					// last_id forward below.
					if (results.getString(6).equals("")
							|| results.getString(7).equals("")) {
						System.out.println("No map co-rds for this record");

					} else {
						System.out.println("Adding waypoint");
						// Coordinates are stored as text; text that is not a number makes
						// parseDouble throw NumberFormatException, which this catch does not
						// handle.
						addWaypoint(Double.parseDouble(results.getString(6)),
								Double.parseDouble(results.getString(7)));
						// The ResultSet itself is kept by the hover listener and read again on
						// each hover, so the summary depends on it still being readable then.
						add_hover_textbox(results,
								Double.parseDouble(results.getString(6)),
								Double.parseDouble(results.getString(7)));

					}

					// This id is what the next pass passes to selectNextRow.
					last_id = results.getInt(1);

				} else {
					System.out.println("Error no rows found");
				}
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("Error... there has been an error!");
				// Ends the loop on a database error, and the map built so far is still repainted
				// below.
				stop_adding_waypoints = 1;

			}
		}

		System.out.println("Repainting map");
		// validate lays out the newly added hover boxes and repaint draws the new markers.
		mapKit.getMainMap().validate();
		mapKit.getMainMap().repaint();

	}

	
	
	
	/**
	 * Does the per-row work of add_all_records for just the row whose id is recordid; next() moves
	 * the new cursor onto that row before it is read.
	 */
	public void add_single_record(String recordid) {

		f = new Properties_file();
		String dbpath = (f.get_prop("current_project"));

		database = new DatabaseGeneric(dbpath, "Main", "Main", "");

		System.out.println("Next id to add is going to be= " + recordid);

		ResultSet results = DatabaseGeneric.selectRow("Main",recordid);

		try {
			if (results.next()) {

				if (results.getString(6).equals("")
						|| results.getString(7).equals("")) {
					System.out.println("No map co-rds for this record");

				} else {
					System.out.println("Adding waypoint");
					addWaypoint(Double.parseDouble(results.getString(6)),
							Double.parseDouble(results.getString(7)));
					add_hover_textbox(results,
							Double.parseDouble(results.getString(6)),
							Double.parseDouble(results.getString(7)));

				}

			} else {
				System.out.println("Error no rows found");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("Error... there has been an error!");
		}

		System.out.println("Repainting map");
		mapKit.getMainMap().validate();
		mapKit.getMainMap().repaint();

	}

	
	
	/**
	 * Adds a hidden text box for one record, plus a listener that shows it near the record's point
	 * and copies the record's HTML summary into the lower panel.
	 */
	public void add_hover_textbox(final ResultSet results, double lat,
			double lon) {

		JTextArea hoverLabel = new JTextArea(6, 60);
		try {
			String label_text = results.getString(2);
			label_text = label_text +"\n\r" + results.getString(3);
			hoverLabel.setText(label_text);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		Border roundedBorder = new LineBorder(Color.decode("#648AAF"), 5, true);
		hoverLabel.setBorder(roundedBorder);
		hoverLabel.setLineWrap(true);
		hoverLabel.setWrapStyleWord(true);
		// Not opaque, so the background colour set below is not painted; only the border and the
		// white text show.
		hoverLabel.setOpaque(false);

		hoverLabel.setBackground(Color.decode("#648AAF"));
		hoverLabel.setForeground(Color.WHITE);
		hoverLabel.setVisible(false);
		mapKit.getMainMap().add(hoverLabel);

		mapKit.getMainMap().addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				JXMapViewer map = mapKit.getMainMap();
				GeoPosition gp = new GeoPosition(lat, lon);
				Point2D gp_pt = map.getTileFactory()
						.geoToPixel(gp, map.getZoom());
				Rectangle rect = map.getViewportBounds();
				Point converted_gp_pt = new Point(
						(int) gp_pt.getX() - rect.x, (int) gp_pt.getY() - rect.y);
				// Same 10-pixel test as add_hover_pop_up; a match also refills the summary panel
				// from this record's ResultSet.
				if (converted_gp_pt.distance(e.getPoint()) < 10) {

					hoverLabel.setLocation(converted_gp_pt);
					hoverLabel.setVisible(true);

					summaryPanel.setText(changetohtml(results));
					try {
						System.out.println("Image path="
								+ results.getString(5));
					} catch (SQLException e1) {
						e1.printStackTrace();
					}

				} else {
					hoverLabel.setVisible(false);
				}
			}
		});

	}

	/**
	 * Map clicks and other mouse events only print; they do not add or select markers.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		System.out.println("mouseClicked");
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		System.out.println("mouseEntered");
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		System.out.println("mouseExited");
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		System.out.println("mousePressed");
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		System.out.println("mouseReleased");
	}
}
