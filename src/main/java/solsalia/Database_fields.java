/*
 * A Swing window for managing user-defined fields: it lists the rows of the Fields table, adds a
 * field by recording it in Fields and adding a matching column to Extra_Record_Data, and deletes
 * the selected field by removing its row and dropping that column. The constructor opens the Derby
 * database at the path stored under "current_project", makes sure both tables exist, lays out
 * components at fixed positions and loads the rows. The selection listener stores the chosen row's
 * id and name in selectedID and selectedColumn, which the Delete button reads.
 */
package solsalia;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class Database_fields extends JFrame {

	private JPanel contentPane;
	private JTextField fieldnameText;
	private JTable table;
	DefaultTableModel model;
	final DatabaseGeneric database;
	/**
	 * Only main assigns this; building the window some other way leaves it null.
	 */
	static Database_fields frame;
	/**
	 * Null until a row is selected and reset after a delete; Delete does nothing while it is null.
	 */
	String selectedID;
	String selectedColumn;
	private Properties_file f = new Properties_file();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frame = new Database_fields();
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
	public Database_fields() {
		String dbpath;
		dbpath=f.get_prop("current_project");
		// Opens database "Main" as user "Main" with an empty password; this also replaces
		// DatabaseGeneric's shared static connection.
		database=new DatabaseGeneric(dbpath,"Main","Main","");
		// Runs on every opening; when the tables already exist createTable just prints the error,
		// so the window still opens.
		DatabaseSpecific.create_table_fields(database);
		DatabaseSpecific.create_table_ERD(database);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 330);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		setContentPane(contentPane);
		// With a null layout every component is placed by its setBounds call.
		contentPane.setLayout(null);

		fieldnameText = new JTextField();
		fieldnameText.setBounds(10, 33, 158, 20);
		contentPane.add(fieldnameText);
		fieldnameText.setColumns(10);

		JLabel lblFieldName = new JLabel("Field name:");
		lblFieldName.setBounds(10, 11, 139, 14);
		contentPane.add(lblFieldName);

		JLabel lblType = new JLabel("Type:");
		lblType.setBounds(191, 11, 46, 14);
		contentPane.add(lblType);
		
		model = new DefaultTableModel();
		model.addColumn("ID");
		model.addColumn("Field name:");
		model.addColumn("Type:");
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 87, 414, 163);
		contentPane.add(scrollPane);
		
		table = new JTable(model);
		scrollPane.setViewportView(table);
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent arg0) {
            	System.out.println("Valuechanged!");
                // Ignores the intermediate events fired while a selection is still being dragged.
                if (!arg0.getValueIsAdjusting()) {
                  int selected=table.getSelectedRow();
                  int id_column=0;// get the identity of the selected row in the FIRST column 
                  int name_column=1;
                  try{
                  // The cast holds because get_all_data stores the id as a String. When the
                  // selection is cleared getSelectedRow returns -1, getValueAt throws, and the
                  // empty catch keeps the previous values.
                  selectedID=(String)table.getModel().getValueAt(selected, id_column);
                  selectedColumn=(String)table.getModel().getValueAt(selected, name_column);
                  System.out.println("Selected: " + selectedID+" Column="+selectedColumn);
                  }catch(Exception e){
                	  
                  }
                
                 }
             }
         });
		
		// These labels are mapped to Derby column types in the Add handler.
		String [] ComboBoxOptions = {"Text (<35)","Text (<255)"};
		JComboBox fieldtypeCombo = new JComboBox(ComboBoxOptions);
		fieldtypeCombo.setBounds(191, 33, 166, 20);
		contentPane.add(fieldtypeCombo);
						
						JButton btnAdd = new JButton("Add");
						btnAdd.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent arg0) {
								String fieldname=fieldnameText.getText();
								String fieldtype=fieldtypeCombo.getSelectedItem().toString();
								// The Fields row is written before the column is added; if Derby
								// rejects the ALTER TABLE, add_column only prints the error and
								// the Fields row stays.
								DatabaseSpecific.insert_into_fields(database,fieldname,fieldtype);
								refresh_data();
								 String FT="Varchar(35)";//set as the default if no valid option is choosen
								// Maps "Text (<35)" to Varchar(35) and "Text (<255)" to
								// Varchar(255); any other label falls back to Varchar(35).
								switch(fieldtype){
								case "Text (<35)":
								FT="Varchar(35)";
								break;
								case "Text (<255)":
								FT="Varchar(255)";
								break;
								default :
								FT="Varchar(35)";
								break;
							}
								System.out.println("FieldType is actually set to: "+fieldtype);
								System.out.println("FieldType is being set to: "+FT);
								DatabaseSpecific.add_column_ERD(database,fieldname,FT);
							}
						}
						);
				btnAdd.setBounds(367, 32, 57, 23);
				contentPane.add(btnAdd);
				
				JButton btnDelete = new JButton("Delete");
				btnDelete.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
					if (selectedID !=null){
						int n = JOptionPane.showConfirmDialog(
								null,
						        "Are you sure you want to delete this Field? Any data stored within it will also be deleted!!",
						        "Delete message",
						        JOptionPane.OK_CANCEL_OPTION);
						if (n==JOptionPane.OK_OPTION){
							// Removes the Fields row and refreshes the list, then drops the column
							// by the name captured when the row was selected.
							DatabaseGeneric.delete("Fields", selectedID);
						refresh_data();
						DatabaseGeneric.delete_column("Extra_Record_Data", selectedColumn);
						selectedID=null;
					}
						   
					}		
					}
				});
				btnDelete.setBounds(9, 261, 84, 23);
				contentPane.add(btnDelete);
				
				JButton btnDone = new JButton("Done");
				btnDone.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Only closes this window; the database connection stays open.
						dispose();	
					}
				});
				btnDone.setBounds(321, 261, 103, 23);
				contentPane.add(btnDone);
				try {
					get_all_data();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

	private void get_all_data() throws SQLException {
	//Loads all rows of the Fields table into the table model
		   ResultSet results=database.selectAll_order_by("Fields", "id");
		   while (results.next()){
		     int id=results.getInt(1);
		     String field_name=results.getString(2);
		     String field_type=results.getString(3);
		     // The id is stored as a String so the selection listener's String cast works.
		     String[] single_row={Integer.toString(id),field_name,field_type};
		     model.addRow(single_row);//displays the data
		   }
		   results.close();
	}	
	public void refresh_data(){
//empties the table and refreshes the data frm the table
		model.setRowCount(0);//resets the table content
		try {
			get_all_data();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
	}
}
