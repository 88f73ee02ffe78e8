/*
 * Shows an OpenStreetMap map in a frame where a click moves a single marker to the clicked point
 * and passes its latitude and longitude to View_raw_database.update_geocoords. Markers are kept in
 * a HashSet of waypoints, and every change replaces the main map's overlay painter with a new one
 * built from that set. Hover labels can be added per coordinate, each backed by its own
 * mouse-motion listener on the main map, and clearpopups removes all but the first such listener.
 * The frame listens for clicks on the inner map component only, so clicks on the surrounding
 * controls do not move the marker.
 */
package solsalia;

import java.awt.Color;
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
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.swingx.JXMapKit;
import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.jdesktop.swingx.mapviewer.Waypoint;
import org.jdesktop.swingx.mapviewer.WaypointPainter;
import org.jdesktop.swingx.mapviewer.WaypointRenderer;

/**
 * Implements MouseListener so the instance itself can be registered on the inner map; only
 * mouseClicked does work, and the other handlers just print the event name.
 */
public class Single_Item_Map_viewer extends JFrame implements MouseListener{

	private JPanel contentPane;
	private JXMapKit mapKit = new JXMapKit();
	/**
	 * Holds the waypoints the overlay paints; the click handler clears it before adding, so it
	 * holds one entry after each click.
	 */
	Set<Waypoint> waypoints = new HashSet<Waypoint>();
    Double lat;
    Double lon;
    String summary_html;
	private JEditorPane summaryPanel = new JEditorPane();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Single_Item_Map_viewer frame = new Single_Item_Map_viewer();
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
	public Single_Item_Map_viewer() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 694, 620);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		summaryPanel.setEditorKit(new HTMLEditorKit());

		mapKit.setBounds(5, 35, 668, 546);
	

		// The map starts on OpenStreetMap tiles centred at latitude 50, longitude 0, at zoom 13,
		// with the address line, provider credit and mini-map hidden.
		mapKit.setDefaultProvider(JXMapKit.DefaultProviders.OpenStreetMaps);
		mapKit.setAddressLocationShown(false);
		mapKit.setDataProviderCreditShown(false);
		mapKit.setCenterPosition(new GeoPosition(50,0));
		mapKit.setMiniMapVisible(false);
		mapKit.setZoom(13);
		contentPane.add(mapKit);
		// Registered on the inner map viewer, whose pixel coordinates mouseClicked converts into
		// geographic positions.
		mapKit.getMainMap().addMouseListener(this);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBounds(5, 505, 668, 76);
		contentPane.add(scrollPane);
		

	    summaryPanel.setEditable(false);
	    scrollPane.setViewportView(summaryPanel);
	    
	    JButton btnClearMap = new JButton("Clear map");
	    btnClearMap.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
	    		clearWaypoints();
	    		clearpopups();
	    	}
	    });
	    btnClearMap.setBounds(584, 7, 89, 23);
	    contentPane.add(btnClearMap);
	    
	    JLabel lblToRelocateThe = new JLabel("To relocate the image, click on it's new location then click 'save' on the previous record window.");
	    lblToRelocateThe.setBounds(10, 11, 537, 14);
	    contentPane.add(lblToRelocateThe);
	    summaryPanel.addHyperlinkListener(new HyperlinkListener(){
		    public void hyperlinkUpdate(HyperlinkEvent event) {
		        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		        {
		            
		            System.out.println("Clicked:" + event.getURL());	            
		            String string_url = event.getURL().toString();
		            // Links whose URL starts with one of these four http prefixes are not opened;
		            // every other activated link goes to the browser.
		            if(!string_url.startsWith("http://reply") && !string_url.startsWith("http://retweet") &&	!string_url.startsWith("http://follower") && !string_url.startsWith("http://moretweets") )
		            {
		            	BareBonesBrowserLaunch.openURL(string_url);
		            }  
		            
		           
		            
		                       
		        }
		    }
		});
	}

	public void addWaypoint(double lat, double lon)
	{
		waypoints.add(new Waypoint(lat, lon));	
        // A new painter is built on every call and installed as the map's only overlay, so it must
        // be given the whole marker set, not just the new point.
        WaypointPainter painter = new WaypointPainter();
        painter.setWaypoints(waypoints);
        
        painter.setRenderer(new WaypointRenderer()
		{
		    public boolean paintWaypoint(Graphics2D g, JXMapViewer map, Waypoint wp)
		    {
                // The marker image is drawn 5 pixels up and left of the waypoint's pixel position,
                // and returning true reports the waypoint as painted.
                Image markerImg = Toolkit.getDefaultToolkit().getImage(solsalia_2.class.getResource("/solsalia/dot.png"));

		        g.drawImage(markerImg,-5, -5, null);
		        return true;
		    }
		});
        
        mapKit.getMainMap().setOverlayPainter(painter);

	}
	public void centre_map(double lat, double lon)
	{
		mapKit.setCenterPosition(new GeoPosition(lat,lon));
	}
	public void clearWaypoints()
	{
		waypoints.clear();
		// The replacement painter has an empty set and no custom renderer, which removes the
		// visible markers.
		WaypointPainter painter = new WaypointPainter();
        painter.setWaypoints(waypoints);
        mapKit.getMainMap().setOverlayPainter(painter);
	}
	public void clearpopups()
	{
		        // the first motion listener is kept, only the hover pop-up listeners are removed
		        MouseMotionListener ml[] = mapKit.getMainMap().getMouseMotionListeners();

	            for (int j = 1; j < ml.length; j++) {
	                 mapKit.getMainMap().removeMouseMotionListener(ml[j]);
	            }
	            // Validating and repainting refreshes the map once the listeners are gone, and the
	            // summary pane is emptied as part of the same reset.
	            mapKit.getMainMap().validate();
	            mapKit.getMainMap().repaint();
	            summaryPanel.setText("");
	}
	public void add_hover_pop_up(final String label_text, final double lat, final double lon)
	{
	        final JLabel hoverLabel = new JLabel(label_text);
	        // The icon comes from the /gmittook/graph_icon.png classpath resource. The label
	        // starts hidden and is added directly to the map component so it can be placed in map
	        // pixels.
	        hoverLabel.setIcon(new ImageIcon(Single_Item_Map_viewer.class.getResource("/gmittook/graph_icon.png")));
	        hoverLabel.setBackground(Color.WHITE);
	        hoverLabel.setVisible(false);
	        mapKit.getMainMap().add(hoverLabel);        
	        
	        // Each call adds one more listener, and all of them run on every mouse move until
	        // clearpopups removes them.
	        mapKit.getMainMap().addMouseMotionListener(new MouseMotionListener()
	        {
	        	
	            public void mouseDragged(MouseEvent e) {
	            }

	            public void mouseMoved(MouseEvent e) {
	                JXMapViewer map = mapKit.getMainMap();
	                GeoPosition gp = new GeoPosition(lat, lon);
	                // geoToPixel gives a position in whole-world pixels at the current zoom, which
	                // is why the viewport origin is subtracted below.
	                Point2D gp_pt = map.getTileFactory().geoToPixel(gp, map.getZoom());
	                //Convert geo-position to screen position (pixels from the corner of the *map*)
	                //get the viewport's rect
	                Rectangle rect = map.getViewportBounds();
	                //Convert the screen position of the waypoint to pixels from the corner of the *viewport*
	                Point converted_gp_pt = new Point((int)gp_pt.getX()-rect.x, (int)gp_pt.getY()-rect.y);
	                // The label shows only while the pointer is within 10 pixels of the point. If
	                // the point lands at viewport (100, 50) and the mouse is at (105, 53), the
	                // distance is about 5.8 and the label is placed at (100, 50); with the mouse
	                // at (115, 50) the distance is 15 and the label is hidden.
	                if (converted_gp_pt.distance(e.getPoint()) < 10) {
	                	hoverLabel.setLocation(converted_gp_pt);
	                	hoverLabel.setVisible(true);
	                } else {
	                	hoverLabel.setVisible(false);
	                }
	            }

	        });   		
       
	}


	
	
	

    @Override
    public void mouseClicked(MouseEvent e) {
    	System.out.println("mouseClicked");
    	JXMapViewer map = mapKit.getMainMap();
        // mouse position on the map component
        Point2D mpos = e.getPoint();
        // convert to geo-position
        GeoPosition gp = map.convertPointToGeoPosition(mpos);
        System.out.println("Mouse position= "+mpos.getX()+" , "+mpos.getY());
        System.out.println("Geo position= "+gp.getLatitude()+" , "+gp.getLongitude());
        // Clearing first keeps exactly one marker, at the latest clicked point.
        clearWaypoints();
        addWaypoint(gp.getLatitude(), gp.getLongitude());
        // Pushes the coordinates to View_raw_database through its static method; the label above
        // tells the user to save in that record window afterwards.
        View_raw_database.update_geocoords(gp.getLatitude(),gp.getLongitude());
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        System.out.println("mouseEntered");
    }

    @Override
    public void mouseExited(MouseEvent e) {
        System.out.println("mouseExited");
    }

    @Override
    public void mousePressed(MouseEvent e) {
        System.out.println("mousePressed");
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        System.out.println("mouseReleased");
    }

}
