package solsalia;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class Upload_image_dialog {
static private File path;
	
	
	
    public static File display_image_dialog()
	{
    	JFrame frame = null;
    	JFileChooser fc = new JFileChooser();
    	ImagePreviewPanel preview = new ImagePreviewPanel();
		fc.setDialogTitle("Choose image to import.");
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Images","jpg", "png", "gif", "bmp"));
		fc.setAccessory(preview);
	    fc.addPropertyChangeListener(preview); 
		
		if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
		{
		   path = fc.getSelectedFile();
		   return path; 
		}
		
		else
		{
			
			
			
			return new File("");
	
		}
	    
		
	    
	   	
	   
	}
	
	

}
