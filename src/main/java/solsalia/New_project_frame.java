/*
 * Lets the user pick or type a base folder for a project, then saves it as the current_project
 * setting and makes an Images subfolder under it. Finally it restarts the main window. The folder
 * button fills the text field from a folder chooser, and the Close button does the saving, folder
 * creation and restart in that order before disposing this frame.
 */
package solsalia;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class New_project_frame extends JFrame {

	private JPanel contentPane;
	private JTextField folder_pathText;

	private File folder_path;

	/**
	 * Loaded once for the class and shared by every frame, so its settings can be older than the
	 * file if another Properties_file has written since.
	 */
	public static Properties_file f = new Properties_file();

	static New_project_frame frame;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frame = new New_project_frame();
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
	public New_project_frame() {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 451, 167);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		folder_pathText = new JTextField();
		// Starts from the saved project folder, so Close without changes saves the same path
		// again.
		folder_pathText.setText(f.get_prop("current_project"));
		folder_pathText.setBounds(10, 47, 366, 26);
		contentPane.add(folder_pathText);
		folder_pathText.setColumns(10);

		JButton btnFolder = new JButton("folder");
		btnFolder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				folder_path = Select_folder_dialog.file_upload_dialog();
				if (!(folder_path.getPath().equals(""))) {

					folder_pathText.setText(folder_path.getPath());
				}

			}
		});
		contentPane.setLayout(null);
		btnFolder.setBounds(386, 46, 13, 23);
		contentPane.add(btnFolder);

		JLabel lblSelectTheFolder = new JLabel(
				" Select the base folder for the project:");
		lblSelectTheFolder.setBounds(10, 23, 366, 14);
		contentPane.add(lblSelectTheFolder);

		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				System.out.println("about to save: "
						+ folder_pathText.getText()
						+ " as the folder path");

				// Written to disk before the restart, since every new Properties_file re-reads the
				// file when it is built.
				f.set_prop("current_project", folder_pathText.getText());
				f.write_file();

				File file = new File(folder_pathText.getText() + "/Images");
				if (file.exists()) {
					System.out.println("Folder already exists");

				} else {
					// mkdirs also creates the base folder when it is missing; failure is only
					// printed and the setting stays saved.
					boolean wasDirectoryMade = file.mkdirs();

					if (wasDirectoryMade) {
						System.out.println("Direcoty Created");
					} else {
						System.out.println("Sorry could not create directory");
					}
				}

				try {
					// The running main frame is stopped before a new one starts, so only one is
					// left open.
					solsalia_2.stop_main_frame();
					solsalia_2.main(null);
				} catch (Exception e1) {

					e1.printStackTrace();
				}

				dispose();

			}
		});
		btnClose.setBounds(287, 94, 89, 23);
		contentPane.add(btnClose);

	}
}
