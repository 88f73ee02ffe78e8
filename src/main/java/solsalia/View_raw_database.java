/*
 * Browses, edits, creates and deletes records of a project database one at a time, with a numeric
 * spinner selecting the record. The constructor opens the database found under the
 * "current_project" property and builds a fixed-position form. It ends by calling update_record to
 * show a first record. The navigation methods fill the text fields, the image preview and the
 * extra-field table from the Main and Extra_Record_Data tables. They share old_spinner_id as the
 * last shown id and spinner_listener_flag to mute the spinner's listener. Save runs
 * validate_inputs, then either edits the existing Main row and its extra values or inserts a new
 * Main row.
 */
package solsalia;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class View_raw_database extends JFrame {
	
	private JPanel contentPane;
	private JTable table;
	/**
	 * These form fields are static so the static helpers update_image, clearfields and
	 * update_geocoords can reach them; each new window overwrites them, so those helpers act on
	 * the window built last.
	 */
	private static JTextField Titletxt;
	private static JEditorPane Descriptiontxt;
	private static JEditorPane Keywordstxt;
	private static JLabel image_label;
	private static JTextField Lattxt;
	private static JTextField Lontxt;
	private Properties_file f;
	private DatabaseGeneric database;
	private int currentid;
	private JSpinner spinner;
	/**
	 * Id of the record on display, or -1 before any record is loaded. Navigation queries step from
	 * this id rather than from the spinner's value, and the spinner listener compares the new
	 * value against it to choose a direction.
	 */
	int old_spinner_id=-1;
	/**
	 * 1 lets the spinner listener navigate; code sets it to 0 around its own setValue calls so
	 * that moving the spinner programmatically does not start another lookup.
	 */
	private int spinner_listener_flag = 1;
	/**
	 * Image of the record on display: stored in Main on Save, handed to the EXIF and full-size
	 * viewers, and emptied for a new record.
	 */
	private static String current_image_path="";
	/**
	 * One row per entry of the Fields table, as (field name, type, value); filled by
	 * get_all_extra_record_data and read back by validate_inputs and Save.
	 */
	DefaultTableModel model;
	private JLabel lblNewLabel;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is built on the Swing event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					View_raw_database frame = new View_raw_database();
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
	public View_raw_database() {
		f = new Properties_file();
		// dbpath is also the base folder for the Images directory used when importing a picture.
		String dbpath = f.get_prop("current_project");
		database = new DatabaseGeneric(dbpath,"Main","Main","");
        // These run before any query in this window, including the update_record call at the end
        // of the constructor.
        DatabaseSpecific.create_table_main(database);
		DatabaseSpecific.create_table_fields(database);
		DatabaseSpecific.create_table_ERD(database);
		
		
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 619, 566);
		contentPane = new JPanel();
		contentPane.setForeground(Color.WHITE);
		contentPane.setBackground(Color.BLACK);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager every component is placed by its setBounds pixel rectangle, so
		// resizing the frame does not reflow the form.
		contentPane.setLayout(null);
		
		// Created before the listener and Message_label so the listener below can refer to both.
		spinner = new JSpinner();
		JLabel Message_label = new JLabel("");
		Message_label.setFont(new Font("Tahoma", Font.BOLD, 11));
		Message_label.setForeground(Color.RED);
		Message_label.setBounds(230, 17, 348, 14);
		contentPane.add(Message_label);
		// Only the direction of a user change counts: a value below old_spinner_id runs
		// previous_record, anything else next_record, and both step from old_spinner_id. Typing 9
		// while record 5 is shown therefore loads the row selectNextRow returns after 5, not
		// record 9.
		spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (spinner_listener_flag == 1) {
					Message_label.setText("");
				System.out.println("value changed: "+spinner.getValue());
				// The cast relies on the default number model holding an Integer; a value equal to
				// old_spinner_id also goes to next_record.
				if((int)spinner.getValue()<old_spinner_id)
				previous_record();
				else
					next_record();
				}
			}
		});
		spinner.setBounds(79, 10, 101, 28);
		contentPane.add(spinner);
		
		JLabel lblRecordId = new JLabel("Record ID:");
		lblRecordId.setForeground(Color.WHITE);
		lblRecordId.setBounds(10, 14, 95, 14);
		contentPane.add(lblRecordId);
		
		JPanel imagepanel = new JPanel();
		imagepanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, Color.LIGHT_GRAY));
		imagepanel.setBackground(Color.BLACK);
		imagepanel.setBounds(13, 53, 205, 146);
		contentPane.add(imagepanel);
		
		image_label = new JLabel("");
		imagepanel.add(image_label);
		
		
		// DefaultTableModel cells are editable, so values typed into the third column are what
		// Save writes back.
		model = new DefaultTableModel();
		model.addColumn("Field name:");
		model.addColumn("Type:");
		model.addColumn("Value:");
		
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(11, 280, 567, 193);
		contentPane.add(scrollPane);
		
		
		 CustomCellRenderer renderer = new CustomCellRenderer();
		// The same renderer is returned for every cell, so all columns get the alternating row
		// shading.
		table = new JTable(model) {
			 public TableCellRenderer getCellRenderer(int row, int column) {
			      return renderer;
			    }
		};
		

		scrollPane.setViewportView(table);
		
		JLabel lblTitle = new JLabel("Title:");
		lblTitle.setForeground(Color.WHITE);
		lblTitle.setBounds(230, 50, 46, 14);
		contentPane.add(lblTitle);
		
		Titletxt = new JTextField();
		Titletxt.setBounds(299, 45, 276, 24);
		contentPane.add(Titletxt);
		Titletxt.setColumns(10);
		
		Descriptiontxt = new JEditorPane();
		Descriptiontxt.setBounds(299, 74, 276, 72);
		contentPane.add(Descriptiontxt);
		
		JLabel lblDescription = new JLabel("Description:");
		lblDescription.setForeground(Color.WHITE);
		lblDescription.setBounds(231, 71, 107, 14);
		contentPane.add(lblDescription);
		
		JLabel lblKeywords = new JLabel("Keywords: ");
		lblKeywords.setForeground(Color.WHITE);
		lblKeywords.setBounds(231, 160, 57, 14);
		contentPane.add(lblKeywords);
		
		Keywordstxt = new JEditorPane();
		Keywordstxt.setBounds(299, 151, 276, 26);
		contentPane.add(Keywordstxt);
		
		JLabel lblLocation = new JLabel("Location:");
		lblLocation.setForeground(Color.WHITE);
		lblLocation.setBounds(231, 190, 58, 14);
		contentPane.add(lblLocation);
		
		JLabel lblLat = new JLabel("Lat:");
		lblLat.setForeground(Color.WHITE);
		lblLat.setBounds(301, 195, 31, 14);
		contentPane.add(lblLat);
		
		Lattxt = new JTextField();
		Lattxt.setBounds(322, 188, 150, 24);
		contentPane.add(Lattxt);
		Lattxt.setColumns(10);
		
		JLabel lblLon = new JLabel("Lon:");
		lblLon.setForeground(Color.WHITE);
		lblLon.setBounds(297, 221, 46, 14);
		contentPane.add(lblLon);
		
		Lontxt = new JTextField();
		Lontxt.setBounds(322, 217, 149, 23);
		contentPane.add(Lontxt);
		Lontxt.setColumns(10);
		
		JButton btnViewOnMap = new JButton("View on map");
		btnViewOnMap.setToolTipText("View on map");
		btnViewOnMap.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/map_small.png")));
		btnViewOnMap.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/map_small_hover.png")));
		btnViewOnMap.setContentAreaFilled(false);
		btnViewOnMap.setBorderPainted(false);
		btnViewOnMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The map window opens in every case; a waypoint is added and the map centred only
				// when both coordinate fields are non-empty and pass check_double, which is tested
				// before any parseDouble.
				Single_Item_Map_viewer frame = new Single_Item_Map_viewer();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
				if (!Lontxt.getText().equals("") && !Lattxt.getText().equals("") && ValidateInputs.check_double(Lontxt.getText()) && ValidateInputs.check_double(Lattxt.getText())) {
					System.out.println("Add awaypoint");
				System.out.println("long= "+Lontxt.getText() +" Lat= "+Lattxt.getText());
				frame.addWaypoint(Double.parseDouble(Lattxt.getText()), Double.parseDouble(Lontxt.getText()));
				frame.centre_map(Double.parseDouble(Lattxt.getText()), Double.parseDouble(Lontxt.getText()));
				}
			}
		});
		btnViewOnMap.setBounds(233, 211, 46, 31);
		contentPane.add(btnViewOnMap);
		
		JButton btnSave = new JButton("Save");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Message_label.setText("");
				// validate_inputs stops at the first failing field and paints it red.
				if (validate_inputs() == false)
				{
					JOptionPane.showMessageDialog(contentPane, "Please fix error before saving (shown by red field)!");
				} else 
				{
				// Test to see if this is a new record or editing a previous one
				if (database.check_for_id("Main", spinner.getValue().toString()) == true)
				{
					DatabaseSpecific.edit_table_main(database,Titletxt.getText(),Descriptiontxt.getText(),Keywordstxt.getText(),current_image_path,Lattxt.getText(),Lontxt.getText(),Integer.parseInt(spinner.getValue().toString()));
					//this saves to the Extra_Record_Data table
					int rownumber = 0;
					String Fieldname;
					String Value;
					//check to see if there is a record, if no create one
					ResultSet getrow;
					try {
						// The loop below edits fields of the Extra_Record_Data row keyed by
						// record_id, so a row is inserted first when this select returns nothing.
						getrow = DatabaseGeneric.select_row_by_field_equals("Extra_Record_Data", "record_id", spinner.getValue().toString());
					
					if (getrow.next()==false)
					{
						// For id 7 this builds "(record_id) values (7)", which insert receives
						// together with the table name.
						String sql_statement="("+"record_id"+") values ("+spinner.getValue().toString()+")";
						database.insert("Extra_Record_Data", sql_statement);	
					}
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					 
					// Each table row writes its third column into the field named by its first
					// column; a row ("Colour", "Text (<35)", "red") stores "red" in field Colour
					// of this record.
					int row_count=model.getRowCount();
					
					while (rownumber<=row_count-1)
					{
						System.out.println("Attempting to save extra table data. Rownumber="+rownumber);
						Fieldname=(String) model.getValueAt(rownumber, 0);
						Value=(String) model.getValueAt(rownumber, 2);
						DatabaseGeneric.edit_field_secondary("Extra_Record_Data", "record_id", (Integer) spinner.getValue(), Fieldname, Value);
						rownumber++;
					}
					JOptionPane.showMessageDialog(contentPane, "Record has been edited.");
				}else
				{
					// Only Main gets a row on this branch; values in the extra-field table are not
					// written here.
					DatabaseSpecific.insert_into_main(database, Titletxt.getText(), Descriptiontxt.getText(), Keywordstxt.getText(), current_image_path, Lattxt.getText(), Lontxt.getText());
					JOptionPane.showMessageDialog(contentPane, "Record has been created.");
				}
			}
			}
		});
		btnSave.setBounds(489, 485, 89, 23);
		contentPane.add(btnSave);
		
		JButton btnDelete = new JButton("Delete");
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int input = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete this Record?", "Delete message", JOptionPane.OK_CANCEL_OPTION);
				if (input == JOptionPane.OK_OPTION)
				{
				// The Main row is removed by id. next_record then steps from old_spinner_id, still
				// the deleted id, to show the following record, or reports that there are no more
				// records.
				DatabaseGeneric.delete("Main", spinner.getValue().toString());
				next_record();
				}
			}
		});
		btnDelete.setBounds(13, 484, 89, 23);
		contentPane.add(btnDelete);
		
		JButton add_new_btn = new JButton("");
		add_new_btn.setToolTipText("Create new record");
		add_new_btn.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/new.png")));
		add_new_btn.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/new_hover.png")));
		add_new_btn.setContentAreaFilled(false);
		add_new_btn.setBorderPainted(false);
		add_new_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Message_label.setText("Fill in the fields below and click 'save' to create a new record.");
				// With a largest id of 12 the spinner shows 13. The listener is muted so no lookup
				// runs, and old_spinner_id stays at the record last shown.
				int tempid=DatabaseGeneric.get_max_id("Main")+1;
				spinner_listener_flag=0;
				spinner.setValue(tempid);
				spinner_listener_flag=1;
				// clearfields also empties current_image_path, so saving this new record stores an
				// empty image path unless an image is imported first.
				update_image("");
				clearfields();
			}
		});
		add_new_btn.setBounds(181, 9, 40, 29);
		contentPane.add(add_new_btn);
		
		JLabel id_label = new JLabel("");
		id_label.setBounds(297, 25, 46, 14);
		contentPane.add(id_label);
		
		JButton btnImportImage = new JButton("Import image");
		btnImportImage.setToolTipText("Import Image");
		btnImportImage.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/import.png")));
		btnImportImage.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/import_hover.png")));
		btnImportImage.setContentAreaFilled(false);
		btnImportImage.setBorderPainted(false);
		btnImportImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				System.out.println("running the button press");
				
				
				
				
				File folder_path = Upload_image_dialog.display_image_dialog();
				// An empty path from the dialog is taken as nothing chosen.
				if (!folder_path.getPath().equals("")){
				
				System.out.println("image path = "+folder_path.getPath());
				int tempid;
				// The copied image is named after the record: the spinner's id if Main has it,
				// otherwise max id + 1, the same id the new-record button puts in the spinner.
				if (database.check_for_id("Main", spinner.getValue().toString()) == true)
				{
					tempid=(int) spinner.getValue();
				} else
				{
					tempid=DatabaseGeneric.get_max_id("Main")+1;
				}
				spinner_listener_flag=0;
				spinner.setValue(tempid);
				spinner_listener_flag=1;
				Path source = Paths.get(folder_path.toString());
			    
				// For id 13 the target is dbpath/Images/13.jpg; the name always ends in .jpg, and
				// REPLACE_EXISTING overwrites any earlier image for that id.
				Path target = Paths.get(dbpath+"/Images/"+Integer.toString(tempid)+".jpg");
				 try {
					 System.out.println("Attempting to copy file");
					 Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
					 // The record refers to the copy inside the project folder, not to the chosen
					 // source file.
					 current_image_path=target.toString();
					 update_image(dbpath+"/Images/"+Integer.toString(tempid)+".jpg");
					
					 // All four EXIF lookups read the copied file.
					 String lat = Show_exif.get_exif_value("[GPS] GPS Latitude -",dbpath+"/Images/"+Integer.toString(tempid)+".jpg");
					 String lon=  Show_exif.get_exif_value("[GPS] GPS Longitude -",dbpath+"/Images/"+Integer.toString(tempid)+".jpg");
					 String lat_ref = Show_exif.get_exif_value("[GPS] GPS Latitude Ref -",dbpath+"/Images/"+Integer.toString(tempid)+".jpg");
					 String lon_ref = Show_exif.get_exif_value("[GPS] GPS Longitude Ref -",dbpath+"/Images/"+Integer.toString(tempid)+".jpg");

					 if (lat!="" && lon!="") {
					 // Dashes are removed from the raw latitude and longitude values before
					 // conversion, with the reference values passed alongside.
					 geoDegree convertgeo = new geoDegree(lat.replace("-",""),lat_ref,lon.replace("-",""),lon_ref);
					 Lattxt.setText(convertgeo.getLatitudestring());
					 Lontxt.setText(convertgeo.getLongitudestring());
					 }
				 } catch (IOException e) {
					e.printStackTrace();
				 }
				}
			}
		});
		btnImportImage.setBounds(19, 217, 46, 23);
		contentPane.add(btnImportImage);
		
		JButton btnViewExifData = new JButton("View Exif data");
		btnViewExifData.setToolTipText("View Exif Data");
		btnViewExifData.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/exif.png")));
		btnViewExifData.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/exif_hover.png")));
		btnViewExifData.setContentAreaFilled(false);
		btnViewExifData.setBorderPainted(false);
		btnViewExifData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
			
				// The viewer gets whatever current_image_path holds at click time.
				Show_exif frame = new Show_exif(current_image_path);
				frame.setVisible(true);
			}
		});
		btnViewExifData.setBounds(118, 209, 46, 37);
		contentPane.add(btnViewExifData);
		
		JButton btnFullsize = new JButton("Fullsize");
		btnFullsize.setToolTipText("View Fullsize");
		btnFullsize.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/maximize.png")));
		btnFullsize.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/maximize_hover.png")));
		btnFullsize.setContentAreaFilled(false);
		btnFullsize.setBorderPainted(false);
		btnFullsize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Show_image_full frame = new Show_image_full(current_image_path);
				frame.setVisible(true);
			}
		});
		btnFullsize.setBounds(72, 214, 41, 28);
		contentPane.add(btnFullsize);
		
		lblNewLabel = new JLabel("New label");
		lblNewLabel.setBounds(230, 17, 46, 14);
		contentPane.add(lblNewLabel);
		
		JButton help_button = new JButton("");
		help_button.setToolTipText("Help");
		help_button.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/questionmark.png")));
		help_button.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/questionmark_hover.png")));
		help_button.setContentAreaFilled(false);
		help_button.setBorderPainted(false);
		help_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Raw_database_help_dialog frame = new Raw_database_help_dialog();
				frame.setVisible(true);
			}
		});
		help_button.setBounds(544, 253, 34, 23);
		contentPane.add(help_button);
		// The flag is still 1 here. If update_record sets the spinner to a value different from
		// its current one, the listener runs next_record before update_record updates
		// old_spinner_id, and that path is what fills the extra-field table at startup.
		update_record();
	}

	
	/**
	 * Fixed 3 by 3 model whose cells read "row column", for example getValueAt(1, 2) gives "1 2",
	 * with one colour per row. The colour list from Arrays.asList has a fixed size, so
	 * setRowColour can replace rows 0 to 2 but throws for any other row.
	 */
	static class MyTableModel extends DefaultTableModel {
		  List<Color> rowColours = Arrays.asList(
		    Color.RED
		  , Color.GREEN
		  , Color.CYAN
		  );

		  public void setRowColour(int row, Color c) {
		    rowColours.set(row, c);
		    fireTableRowsUpdated(row, row);
		  }

		  public Color getRowColour(int row) {
		    return rowColours.get(row);
		  }

		  @Override
		  public int getRowCount() {
		    return 3;
		  }

		  @Override
		  public int getColumnCount() {
		    return 3;
		  }

		  @Override
		  public Object getValueAt(int row, int column) {
		    return String.format("%d %d", row, column);
		  }
		}

		/**
		 * Casts the table's model to MyTableModel, so it only works on tables built on that model
		 * and throws ClassCastException on any other.
		 */
		static class MyTableCellRenderer extends DefaultTableCellRenderer {
		  @Override
		  public Component getTableCellRendererComponent(JTable table,
		      Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    MyTableModel model = (MyTableModel) table.getModel();
		    Component c = super.getTableCellRendererComponent(table, value,
		        isSelected, hasFocus, row, column);
		    c.setBackground(model.getRowColour(row));
		    return c;
		  }
		}
		/**
		 * Even rows are painted light gray and odd rows gray. Because the colour is set after the
		 * superclass call, it also replaces the selection highlight.
		 */
		private class CustomCellRenderer extends DefaultTableCellRenderer {
			@Override
			public Component getTableCellRendererComponent(JTable table,
		      Object value, boolean isSelected, boolean hasFocus, int row, int column)
		  {
		    Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		    rendererComp.setBackground(row % 2 == 0 ? Color.LIGHT_GRAY : Color.gray);

		    return rendererComp;
		  }
		}	

	/**
	 * Jumps straight to an id with the listener muted, then loads the Main row and its extra-field
	 * values. The getString calls are reached even when next() finds no row; any SQLException is
	 * printed and the remaining fields keep their previous contents.
	 */
	public void go_to_id(int id) {
		spinner_listener_flag=0;
		spinner.setValue(id);
		spinner_listener_flag=1;
		old_spinner_id=id;
		ResultSet results = DatabaseGeneric.selectRow("Main", Integer.toString(id));
		try {
			results.next();
			old_spinner_id=(int)spinner.getValue(); //just in case the spinner is invalid
			// Main columns are read by position: 2 title, 3 description, 4 keywords, 5 image path,
			// 6 latitude, 7 longitude.
			Titletxt.setText(results.getString(2));
			Descriptiontxt.setText(results.getString(3));
			Keywordstxt.setText(results.getString(4));
			current_image_path = results.getString(5);
			Lattxt.setText(results.getString(6));
			Lontxt.setText(results.getString(7));
			update_image(current_image_path);
			// This call declares SQLException and is covered by the same catch.
			get_all_extra_record_data(Integer.toString(id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Steps from old_spinner_id in the direction given by the spinner's value: forward when it is
	 * at least old_spinner_id, which at startup (0 against -1) means forward. It fills the form
	 * but not the extra-field table.
	 */
	private void update_record() {
		

		int recordid=(int) spinner.getValue();
		System.out.println("Spinner value="+recordid);
		ResultSet results;
		
			if (recordid>=old_spinner_id)
				results = DatabaseGeneric.selectNextRow("Main", Integer.toString(old_spinner_id));
			else
				results = DatabaseGeneric.selectPreviousRow("Main", Integer.toString(old_spinner_id));
		
		try {
			// first() needs a result set that allows scrolling.
			if (results.first()) {
				spinner.setValue(results.getObject(1));
				old_spinner_id=(int) spinner.getValue();
				Titletxt.setText(results.getString(2));
				Descriptiontxt.setText(results.getString(3));
				Keywordstxt.setText(results.getString(4));
				current_image_path = results.getString(5);
				Lattxt.setText(results.getString(6));
				Lontxt.setText(results.getString(7));
				update_image(current_image_path);
			} else {
				System.out.println("There are no rows.");
				// With no row found, the spinner goes back to old_spinner_id, which is -1 at
				// startup.
				spinner.setValue(old_spinner_id);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the record after old_spinner_id, or keeps the current one when none exists.
	 */
	private void next_record() {		
		
		int recordid=(int) spinner.getValue();
		System.out.println("Current spinner value="+recordid);
		ResultSet results = DatabaseGeneric.selectNextRow("Main", Integer.toString(old_spinner_id));
		
			try {
				if (results.first()) {
					spinner_listener_flag=0;
					spinner.setValue(results.getObject(1));
					spinner_listener_flag=1;
					old_spinner_id=(int) spinner.getValue();
					Titletxt.setText(results.getString(2));
					Descriptiontxt.setText(results.getString(3));
					Keywordstxt.setText(results.getString(4));
					current_image_path = results.getString(5);
					Lattxt.setText(results.getString(6));
					Lontxt.setText(results.getString(7));
					update_image(current_image_path);
					//here add all the extra record data
					try {
						get_all_extra_record_data(spinner.getValue().toString());
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					
				} else {
					System.out.println("record id at this point="+recordid);
					// With an empty Main table, update_record sets the spinner to -1 while the
					// listener is active and control lands here with recordid -1, so no dialog
					// appears.
					if (recordid!=-1) {
					JOptionPane.showMessageDialog(contentPane,"There are no more records");
					spinner_listener_flag=0;
					// Returns the spinner to the record still on display.
					spinner.setValue(old_spinner_id);
					spinner_listener_flag=1;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * Loads the record before old_spinner_id, mirroring next_record.
	 */
	private void previous_record() {		
		
		int recordid=(int) spinner.getValue();
		System.out.println("Current spinner value="+recordid);
		ResultSet results = DatabaseGeneric.selectPreviousRow("Main", Integer.toString(old_spinner_id));
		
			try {
				if (results.first()) {
					spinner_listener_flag=0;
					spinner.setValue(results.getObject(1));
					spinner_listener_flag=1;
					old_spinner_id=(int) spinner.getValue();
					Titletxt.setText(results.getString(2));
					Descriptiontxt.setText(results.getString(3));
					Keywordstxt.setText(results.getString(4));
					current_image_path = results.getString(5);
					Lattxt.setText(results.getString(6));
					Lontxt.setText(results.getString(7));
					update_image(current_image_path);
					
					//here add all the extra record data
					try {
						get_all_extra_record_data(spinner.getValue().toString());
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					
				} else {
					JOptionPane.showMessageDialog(contentPane,"There are no previous records");
					spinner_listener_flag=0;
					// Resets to one above the value the user chose, not to old_spinner_id:
					// clicking down from 5 to 4 with no earlier row gives 5, but typing 2 while 5
					// is shown gives 3.
					spinner.setValue(recordid+1);
					spinner_listener_flag=1;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * Scales to 205 pixels wide, the width of the image panel; height -1 keeps the aspect ratio.
	 * The parameter shadows the static field, which is not changed here.
	 */
	private static void update_image(String current_image_path) {
		ImageIcon icon = new ImageIcon(current_image_path);
		Image img = icon.getImage();  
		Image newimg = img.getScaledInstance( 205, -1,  Image.SCALE_SMOOTH ) ;  
		icon = new ImageIcon( newimg );
		image_label.setIcon(icon);
	}
	/**
	 * The extra-field table keeps its rows.
	 */
	private static void clearfields() {
		Titletxt.setText("");
		Descriptiontxt.setText("");
		Keywordstxt.setText("");
		current_image_path = "";
		Lattxt.setText("");
		Lontxt.setText("");
	}
	/**
	 * Writes rounded coordinates into the shared latitude and longitude fields.
	 */
	public static void update_geocoords(double lat, double lon) {
		Lattxt.setText(String.valueOf(roundFourDecimals(lat)));
		Lontxt.setText(String.valueOf(roundFourDecimals(lon)));
	}

	/**
	 * The "#.####" pattern with ROOT symbols always uses '.' as the decimal point, so
	 * Double.valueOf can parse the result. DecimalFormat rounds half-even by default: 51.507351
	 * becomes "51.5074", and 2.0 becomes "2" and then 2.0.
	 */
	static double roundFourDecimals(double d) {
		DecimalFormat fourDForm = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
		return Double.valueOf(fourDForm.format(d));
	}
	/**
	 * Clears the table, then adds one row per Fields entry in id order: name from column 2, type
	 * from column 3, and the value of that field in this record's Extra_Record_Data row. Any
	 * exception is printed and leaves the rows added so far.
	 */
	private void get_all_extra_record_data(String row_id) throws SQLException {
		model.setRowCount(0);
		System.out.println("About to get the data");
		String ERD_Value="";
		try {
			int Fields_id;
			String field_name;
			String field_type;
			ResultSet results = database.selectAll_order_by("Fields", "id");
			System.out.println("About to process the Fields data");
			DatabaseGeneric.printall_order_by("Extra_Record_Data", "id");
			while (results.next()) {
				System.out.println("Well theres some data here somewhere!");
				Fields_id = results.getInt(1);
				 field_name=results.getString(2);
				 field_type=results.getString(3);
				 ERD_Value=DatabaseGeneric.select_row_by_field_and_then_get_single_field_value("Extra_Record_Data", field_name, "record_id", row_id);
				 
				 System.out.println("Extra_Record_Data : fieldname="+field_name+" record_id="+row_id+" ERD_Value="+ERD_Value);
				String[] single_row = {field_name,field_type,ERD_Value};
				model.addRow(single_row);
			}

			// The result set is closed only when the loop finishes without an exception.
			results.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Fields are checked in order against the limits 25, 250 and 100 passed to
	 * check_length_less_than; an empty latitude or longitude is accepted. The first failure
	 * returns false, and fields that passed before it are reset to white.
	 */
	public boolean validate_inputs() {
		String Fieldtype;
		String Value;
		if (ValidateInputs.check_length_less_than(Titletxt.getText(), 25) == false) {
			Titletxt.setBackground(Color.red);
			return false;
		} else {Titletxt.setBackground(Color.white);}
		if (ValidateInputs.check_length_less_than(Descriptiontxt.getText(), 250) == false) {
			Descriptiontxt.setBackground(Color.red);
			return false;
		} else {Descriptiontxt.setBackground(Color.white);}
		if (ValidateInputs.check_length_less_than(Keywordstxt.getText(), 100) == false) {
			Keywordstxt.setBackground(Color.red);
			return false;
		} else {Keywordstxt.setBackground(Color.white);}
		if (ValidateInputs.check_double(Lattxt.getText()) == false && !Lattxt.getText().equals("")) {
			Lattxt.setBackground(Color.red);
			return false;
		} else {Lattxt.setBackground(Color.white);}
		if (ValidateInputs.check_double(Lontxt.getText()) == false && !Lontxt.getText().equals("")) {
			Lontxt.setBackground(Color.red);
			return false;
		} else {Lontxt.setBackground(Color.white);}
		
		
		// the inputs in the new table
		
		
		
		int rownumber = 0;
		int row_count=model.getRowCount();
		
		while (rownumber<=row_count-1)
		{
			System.out.println("Attempting to save extra table data. Rownumber="+rownumber);
			Fieldtype=(String) model.getValueAt(rownumber, 1);
			Value=(String) model.getValueAt(rownumber, 2);
			// Of the field types, only "Text (<35)" values are checked here, against 35.
			if (Fieldtype.equals("Text (<35)")) {
				if (ValidateInputs.check_length_less_than(Value, 35) == false) {
					return false;
					} else 
				{
					Lontxt.setBackground(Color.white);
				}
			}else if (Fieldtype.equals("Text (<255)")) {
				//not done yet
			}else if (Fieldtype.equals("Integer")) {
				//not done yet
			}
			rownumber++;
		}
		return true;
	}
}
