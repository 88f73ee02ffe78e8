/*
 * Search window that queries the current project's Main table and lists matches in a four-column
 * table. Search clears the table, then runs a LIKE query through SearchFor for each non-empty
 * field and appends every returned row. Selecting a row opens, or reuses, one raw-database viewer
 * positioned on that row's id. The map button hands every listed id to a new map viewer. The
 * database is opened from the current_project property when the dialog is built.
 */
package solsalia;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class search_dialog extends JFrame {

	private JPanel contentPane;
	private JTextField textTitle;
	private JTextField textDescription;
	private JTextField textKeywords;
	private JTable table;
	private Properties_file f = new Properties_file();
	DefaultTableModel model;
	private DatabaseGeneric database;
	/**
	 * Created on the first row selection and reused after that, so repeated selections move one
	 * viewer instead of opening new ones.
	 */
	private View_raw_database vrd;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					search_dialog frame = new search_dialog();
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
	public search_dialog() {
		// Read once here, so a project switched after the dialog opens is not picked up until a
		// new dialog is built.
		String dbpath = f.get_prop("current_project");
		database = new DatabaseGeneric(dbpath,"Main","Main","");
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 468, 642);
		contentPane = new JPanel();
		contentPane.setForeground(Color.WHITE);
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JButton btnSearch = new JButton("Search");
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				model.setRowCount(0); // Removes all rows to stop data being on top of the old
				
				// Each filled field runs its own query and appends its rows with no
				// de-duplication: if record 7 matches both title and keywords, it appears twice.
				// With all three fields empty, the table stays empty.
				if(!textTitle.getText().isEmpty()){
					SearchFor("title", textTitle.getText());
				
				}
				if(!textDescription.getText().isEmpty()){
					SearchFor("description", textDescription.getText());
				}
				if(!textKeywords.getText().isEmpty()){
					SearchFor("keywords", textKeywords.getText());
				}
				
			}
		});
		btnSearch.setBounds(305, 209, 89, 23);
		contentPane.add(btnSearch);
		
		textTitle = new JTextField();
		textTitle.setBounds(111, 60, 282, 26);
		contentPane.add(textTitle);
		textTitle.setColumns(10);
		
		JLabel lblTitle = new JLabel("Title:");
		lblTitle.setBounds(21, 63, 46, 14);
		contentPane.add(lblTitle);
		
		JLabel lblDescription = new JLabel("Description:");
		lblDescription.setBounds(21, 94, 67, 14);
		contentPane.add(lblDescription);
		
		textDescription = new JTextField();
		textDescription.setBounds(111, 91, 282, 29);
		contentPane.add(textDescription);
		textDescription.setColumns(10);
		

		
		JLabel lblKeywords = new JLabel("Keywords:");
		lblKeywords.setBounds(21, 128, 74, 14);
		contentPane.add(lblKeywords);
		

		
		textKeywords = new JTextField();
		textKeywords.setBounds(110, 125, 283, 29);
		contentPane.add(textKeywords);
		textKeywords.setColumns(10);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 280, 432, 278);
		contentPane.add(scrollPane);
		
		
		
		// Column 0 holds the id as a String; both listeners below read it back by that index and
		// cast it to String.
		model = new DefaultTableModel();
		model.addColumn("ID:");
		model.addColumn("Title:");
		model.addColumn("Description:");
		model.addColumn("Keywords:");
		
		
		table = new JTable(model);
		
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectionModel.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent arg0){
				System.out.println("Valuechanged!");
				if(!arg0.getValueIsAdjusting()){ // Multiple selections cause multiple events Want only to look at the finished selection
					// Clearing the rows for a new search removes the selection, so this is -1; the
					// lookup then throws, the empty catch ignores it, and nothing opens.
					int selected = table.getSelectedRow();
					int id_column = 0;
					try{
						String selectedID = (String) table.getModel().getValueAt(selected, id_column);
						System.out.println("Selected: " + selectedID);
						
						if(vrd==null){
							vrd = new View_raw_database();
						}
						
						vrd.setVisible(true);
						// The id string is parsed back to an int for the viewer's lookup.
						vrd.go_to_id(Integer.parseInt(selectedID));
					}
					catch(Exception e){
						
					}
					
				}
			}
		});
		
		scrollPane.setViewportView(table);
		
		
		
		JLabel lblResults = new JLabel("Results");
		lblResults.setBounds(10, 255, 46, 14);
		contentPane.add(lblResults);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(21, 243, 432, 22);
		contentPane.add(separator);
		
		JLabel lbluseAs = new JLabel("(use '%' as a wildcard)");
		lbluseAs.setBounds(110, 38, 141, 18);
		contentPane.add(lbluseAs);
		
		JButton btnShowResultsOn = new JButton("Show results on map");
		btnShowResultsOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				Map_viewer mapit = new Map_viewer();
				mapit.setLocationRelativeTo(null);
				mapit.setVisible(true);
				
				int id_column = 0;
				int rowcount = model.getRowCount();
				// Hands over the id of every row currently listed, in table order.
				for(int i = 0; i < rowcount; i++){
					mapit.add_single_record((String) table.getModel().getValueAt(i, id_column));
				}
				
			}
		});
		btnShowResultsOn.setBounds(12, 566, 172, 23);
		contentPane.add(btnShowResultsOn);
		
	}
	
	/**
	 * Runs a LIKE match of searchtext against the named column of Main and adds each hit as a row.
	 * The text is passed unchanged, so the user's % wildcards reach the query. Columns are read by
	 * position 1 to 4 as id, title, description and keywords, so the table's column order must
	 * match.
	 */
	void SearchFor(String fieldname,String searchtext){
		
		System.out.println("About to get the data");
		
		
		// Prints the whole Main table, ordered by id, to standard output on every call before the
		// search itself runs.
		database.printall_order_by("Main", "id");
		
		

	    try {
			
			ResultSet results = database.select_row_by_field_like("Main",fieldname, searchtext);
	    
		
		System.out.println("About to process the data");
		while(results.next()){
			System.out.println("Well theres some data here somewhere!");
			
			int id =results.getInt(1);
			String Title = results.getString(2);
			String Description =results.getString(3);
			String Keywords = results.getString(4);			
			String[] single_row = {Integer.toString(id),Title,Description,Keywords};
			model.addRow(single_row);
			
			}
	    	results.close();
		
	    	}
	    
		
		 catch (SQLException e) {
				// On a SQL error the trace is printed, and any rows already added stay in the
				// table.
				e.printStackTrace();
			}
	    
	}
}
