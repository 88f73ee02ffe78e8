/*
 * Shows a directory-only chooser for picking a project folder, pre-selecting the folder saved
 * under the current_project property, and returns the picked directory, or a File with an empty
 * path when the user cancels, which callers must test for.
 */
package solsalia;

import java.io.File;

import javax.swing.JFileChooser;

public final class Select_folder_dialog {
	public static Properties_file f = new Properties_file();
    public static File file_upload_dialog()
	{
    	JFileChooser fc = new JFileChooser();
    	
		fc.setDialogTitle("Choose folder to store project files");
		fc.setAcceptAllFileFilterUsed(false);
		
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	
		
		
	
		
		
		
		
		/*sets default folder to last opened folder*/
		
		
		System.out.println("current folder= " + f.get_prop("current_project"));
		// The null and empty checks stop a missing or blank setting from pre-selecting anything.
		if(f.get_prop("current_project") != null && !f.get_prop("current_project").equals(""))
		{
			File folder = new File(f.get_prop("current_project"));
		   	       	   
			fc.setSelectedFile(folder);

		}
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
		{
		   return fc.getSelectedFile();
		}
		
		else
		{
			
			
			
			return new File("");
	
		}
	   

	    
	   	
	   
	}

}
