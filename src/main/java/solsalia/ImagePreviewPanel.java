/*
 * Shows a scaled preview of the image file selected in a JFileChooser, once the panel is
 * registered as a listener for the chooser's property changes. The preview sits in a label inside
 * a 160-pixel square.
 */
package solsalia;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Accessory of the image chooser: shows a small scaled preview of the file selected in it
public class ImagePreviewPanel extends JPanel implements PropertyChangeListener {
	private JLabel image_label = new JLabel();

	public ImagePreviewPanel() {
		setPreferredSize(new Dimension(160, 160));
		add(image_label);
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
			File file = (File) e.getNewValue();
			ImageIcon icon = null;
			if (file != null && file.isFile()) {
				Image img = new ImageIcon(file.getPath()).getImage();
				// Wide or square images are scaled to 150 pixels wide and tall ones to 150 high.
				// The -1 keeps the aspect ratio, so a 300x200 image becomes 150x100.
				if (img.getWidth(null) >= img.getHeight(null))
					icon = new ImageIcon(img.getScaledInstance(150, -1, Image.SCALE_SMOOTH));
				else
					icon = new ImageIcon(img.getScaledInstance(-1, 150, Image.SCALE_SMOOTH));
			}
			// A null icon clears the preview when nothing is selected or the selection is not a
			// regular file.
			image_label.setIcon(icon);
		}
	}
}
