/*
 * Shows an open dialog limited to jpg, png, gif and bmp files, with a preview panel beside the
 * list. It returns the chosen file, or a File with an empty path when the user cancels.
 */
package solsalia;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class Upload_image_dialog {
	
	
	
    public static File display_image_dialog()
	{
    	JFileChooser fc = new JFileChooser();
    	ImagePreviewPanel preview = new ImagePreviewPanel();
		fc.setDialogTitle("Choose image to import.");
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Images","jpg", "png", "gif", "bmp"));
		fc.setAccessory(preview);
	    // Registering the preview as a property-change listener lets it receive the chooser's
	    // events, such as changes of the selected file.
	    fc.addPropertyChangeListener(preview); 
		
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
