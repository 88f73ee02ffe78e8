/*
 * Main launcher window that shows the current project and opens the map, raw-database, search,
 * project, field-setup, help and update windows from menus and icon buttons. main keeps the frame
 * in a static field so stop_main_frame can dispose it, and stop_main_frame also replaces the
 * shared static Properties_file. The project label is filled from the current_project property,
 * and its text then decides whether the project-dependent menu items are enabled.
 */
package solsalia;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class solsalia_2 extends JFrame {

	private JPanel contentPane;
	/**
	 * Public and static so other classes reach the same properties instance; stop_main_frame swaps
	 * it for a fresh one.
	 */
	public static Properties_file f = new Properties_file();



	private static solsalia_2 frame; // So stop_main_frame can access the current frame, This allows it to close and reopen

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frame = new solsalia_2();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Relies on main having stored the frame: a solsalia_2 built any other way is not in that
	 * field, and calling this before main runs throws NullPointerException at frame.dispose.
	 */
	public static void stop_main_frame() {
		f = null;
		f = new Properties_file();// Closes the read in to the properties file and reopens it
		frame.dispose();
	}
	/**
	 * Create the frame.
	 */
	public solsalia_2() {
	
		// Nimbus is chosen only if it is installed; any failure is ignored and the default look
		// and feel stays. It is set before the components below are created so they pick it up.
		try{
			for(UIManager.LookAndFeelInfo info: UIManager.getInstalledLookAndFeels()){
				if("Nimbus".equals(info.getName())){
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		}catch(Exception e){
			
		}
		
		
		// Closing this window ends the whole program, unlike the search dialog, which only
		// disposes itself.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 344, 203);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);
		
		JMenuItem mntmNewProject = new JMenuItem("Open/New project");
		mntmNewProject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				New_project_frame folder_path = new New_project_frame();
				folder_path.setVisible(true);

			}
		});
		mnFile.add(mntmNewProject);
		
		JMenuItem mntmQuit = new JMenuItem("Quit");
		mntmQuit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}
		});
		mnFile.add(mntmQuit);
		
		JMenu mnTools = new JMenu("Tools");
		menuBar.add(mnTools);
		
		JMenuItem mntmViewMap = new JMenuItem("View map");
		mntmViewMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map_viewer frame = new Map_viewer();	
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
		mnTools.add(mntmViewMap);
		
		JMenuItem mntmViewDatabase = new JMenuItem("View database");
		mntmViewDatabase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				View_raw_database rawdata = new View_raw_database();
				rawdata.setVisible(true);
			}
		});
		mnTools.add(mntmViewDatabase);
		
		// Its listener is attached near the end, after btnSearch exists, so the menu item and the
		// button share one handler.
		JMenuItem mntmSearch = new JMenuItem("Search");
		mnTools.add(mntmSearch);
		
		JMenu mnAdvanced = new JMenu("Advanced");
		menuBar.add(mnAdvanced);
		
		JMenuItem mntmDatabaseProperties = new JMenuItem("Set up customised database fields");
		mnAdvanced.add(mntmDatabaseProperties);
		

		mntmDatabaseProperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Database_fields dbfields = new Database_fields();
				dbfields.setVisible(true);
			}
		});
		
		
		JMenu mnHelp = new JMenu("Help");
		menuBar.add(mnHelp);
		
		JMenuItem mntmAbout = new JMenuItem("About");
		mntmAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				new Help_dialog();
			}
		});
		mnHelp.add(mntmAbout);
		
		JMenuItem mntmGetUpdates = new JMenuItem("Get Updates");
		mntmGetUpdates.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new chkUpdates();
			}
		});
		mnHelp.add(mntmGetUpdates);
		
		
		contentPane = new JPanel();
		contentPane.setForeground(Color.WHITE);
		contentPane.setBackground(Color.BLACK);
		
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JLabel lblCurrentProject = new JLabel("Current Project:");
		lblCurrentProject.setForeground(Color.WHITE);
		lblCurrentProject.setBounds(45, 10, 92, 14);
		contentPane.add(lblCurrentProject);
		
		JLabel lblProjectName = new JLabel("None selected");
		lblProjectName.setForeground(Color.WHITE);
		
		System.out.println("Current project from file= " + f.get_prop("current_project"));
		// The label keeps "None selected" when the stored project is an empty string; otherwise it
		// shows the stored value.
		if(!f.get_prop("current_project").equals("") && !f.get_prop("current_project").equals(null)){ 

			lblProjectName.setText(f.get_prop("current_project"));
		}
		lblProjectName.setBounds(133, 10, 294, 14);
		contentPane.add(lblProjectName);
		
		JButton btnOpen = new JButton("");
		btnOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				New_project_frame folder_path = new New_project_frame();
				folder_path.setVisible(true);
			}
		});
		// Both icons come from classpath resources under /solsalia; the hover image is set as the
		// selected icon.
		btnOpen.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/open_hover.png")));
		btnOpen.setBackground(Color.BLACK);
		// Fill and border are turned off so only the icon shows against the black panel.
		btnOpen.setContentAreaFilled(false);
		btnOpen.setBorderPainted(false);
		btnOpen.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/open.png")));
		btnOpen.setBounds(10, 5, 32, 27);
		contentPane.add(btnOpen);
		
		JButton btnDatabase = new JButton("");
		btnDatabase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				View_raw_database rawdata = new View_raw_database();
				rawdata.setVisible(true);
			}
		});
		btnDatabase.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/database_hover.png")));
		btnDatabase.setBackground(Color.BLACK);
		btnDatabase.setContentAreaFilled(false);
		btnDatabase.setBorderPainted(false);
		btnDatabase.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/database.png")));
		btnDatabase.setBounds(10, 43, 89, 73);
		contentPane.add(btnDatabase);
		
		JButton btnMap = new JButton("");
		btnMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map_viewer frame = new Map_viewer();	
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
				
				// Unlike the View map menu item, this button also loads every record onto the map.
				frame.add_all_records();
				
			}
		});
		btnMap.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/map_hover.png")));
		btnMap.setBackground(Color.BLACK);
		btnMap.setContentAreaFilled(false);
		btnMap.setBorderPainted(false);
		btnMap.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/map.png")));
		btnMap.setBounds(109, 43, 89, 73);
		contentPane.add(btnMap);
		
		
		JButton btnSearch = new JButton("");
		
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Each click builds a new dialog, which reads current_project afresh and opens its
				// own DatabaseGeneric.
				search_dialog frame = new search_dialog();	
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
		btnSearch.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/search_hover.png")));
		btnSearch.setBackground(Color.BLACK);
		btnSearch.setContentAreaFilled(false);
		btnSearch.setBorderPainted(false);
		btnSearch.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/search.png")));
		btnSearch.setBounds(226, 43, 89, 73);
		contentPane.add(btnSearch);
		// The Search menu item simulates a button click, so it always opens the same dialog as the
		// button.
		mntmSearch.addActionListener(e -> btnSearch.doClick());
		
	// Decided once, when the frame is built, from the label text. "None selected" (an empty
	// property) or a project literally named "None" disables the four project menu items, and
	// anything else enables them. The icon buttons and the Open items are never toggled.
	if(!lblProjectName.getText().equals("None")&&!lblProjectName.getText().equals("None selected")){
		mntmViewMap.setEnabled(true);
		mntmViewDatabase.setEnabled(true);
		mntmDatabaseProperties.setEnabled(true);
		mntmSearch.setEnabled(true);
	} else{
		mntmViewMap.setEnabled(false);
		mntmViewDatabase.setEnabled(false);
		mntmDatabaseProperties.setEnabled(false);
		mntmSearch.setEnabled(false);
	}	

	}
}
