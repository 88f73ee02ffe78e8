/*
 * Displays an image file scaled to 800 pixels wide in a frame and lets the user step its
 * brightness and contrast up or down. Each button press changes one of two cumulative factors held
 * in fields, then re-reads the file from disk and applies a single RescaleOp, so adjustments never
 * stack on an already filtered image. The Original button resets both factors and reloads the file
 * without filtering. The path passed to the constructor is captured by every listener and is the
 * only image source.
 */
package solsalia;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Show_image_full extends JFrame {

	private JPanel contentPane;
	private JLabel image_label;
	 /**
	  * Cumulative brightness multiplier: each brighter click multiplies it by 1.2 and each darker
	  * click divides it by 1.2, so two brighter clicks give 1.44.
	  */
	 float brightenFactor = 1;
	 /**
	  * Cumulative contrast multiplier, stepped by the same factor of 1.2 and reset to 1 by the
	  * Original button.
	  */
	 float contrast=1;
	private JButton buttonBrightnessless;
	private JButton btnContrast;
	private JButton btnContrastLess;
	private JButton btnOriginal;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// A relative path, resolved against the process's working directory.
					Show_image_full frame = new Show_image_full("test.jpg");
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
	public Show_image_full(final String path) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 816, 670);
		contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		image_label = new JLabel("");
		image_label.setForeground(Color.BLACK);
		image_label.setBackground(Color.BLACK);
		image_label.setBounds(0, 0, 800, 600);
		contentPane.add(image_label);
		JButton buttonBrighter = new JButton("");
		// The normal icon and the selected-state icon are loaded as classpath resources; content
		// filling and borders are turned off so that only the icon shows.
		buttonBrighter.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/brightness_brighten.png")));
		buttonBrighter.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/brightness_brighten_hover.png")));
		buttonBrighter.setContentAreaFilled(false);
		buttonBrighter.setBorderPainted(false);
		buttonBrighter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				brightenFactor *= 1.2f;
				apply_brightness_contrast(path);
			}
		});
		buttonBrighter.setBounds(22, 608, 59, 23);
		contentPane.add(buttonBrighter);
		
		buttonBrightnessless = new JButton("");
		buttonBrightnessless.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/brightness_darken.png")));
		buttonBrightnessless.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/brightness_darken_hover.png")));
		buttonBrightnessless.setContentAreaFilled(false);
		buttonBrightnessless.setBorderPainted(false);
		buttonBrightnessless.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				brightenFactor /= 1.2f;
				apply_brightness_contrast(path);
			}
		});
		buttonBrightnessless.setBounds(91, 608, 59, 23);
		contentPane.add(buttonBrightnessless);
		
		btnContrast = new JButton("");
		btnContrast.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/contrast.png")));
		btnContrast.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/contrast_hover.png")));
		btnContrast.setContentAreaFilled(false);
		btnContrast.setBorderPainted(false);
		btnContrast.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				contrast *= 1.2f;
				apply_brightness_contrast(path);
			}
		});
		btnContrast.setBounds(213, 608, 67, 23);
		contentPane.add(btnContrast);
		
		btnContrastLess = new JButton("");
		btnContrastLess.setIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/contrast_less.png")));
		btnContrastLess.setSelectedIcon(new ImageIcon(solsalia_2.class.getResource("/solsalia/contrast_less_hover.png")));
		btnContrastLess.setContentAreaFilled(false);
		btnContrastLess.setBorderPainted(false);
		btnContrastLess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				contrast /= 1.2f;
				apply_brightness_contrast(path);
			}
		});
		btnContrastLess.setBounds(274, 608, 67, 23);
		contentPane.add(btnContrastLess);
		
		btnOriginal = new JButton("Original");
		btnOriginal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				contrast=1;
				brightenFactor=1;
				update_image(path);
		
			}
		});
		btnOriginal.setBounds(446, 608, 89, 23);
		contentPane.add(btnOriginal);
		// The first display is unfiltered.
		update_image(path);
	
	}
	
	private void update_image(String current_image_path)
	{
		ImageIcon icon = new ImageIcon(current_image_path);
		Image img = icon.getImage();
		// A negative height makes getScaledInstance keep the aspect ratio, so a 1600x1200 file
		// becomes 800x600.
		Image newimg = img.getScaledInstance(800, -1,  Image.SCALE_SMOOTH);
		icon = new ImageIcon(newimg);
		
		image_label.setIcon(icon);		
	}
	
	private void apply_brightness_contrast(String current_image_path) {
		
		try {
			// The file is read afresh on each call so that the filter works on the original
			// pixels, not on the previously adjusted image.
			BufferedImage image = ImageIO.read(new File(current_image_path));
			// Scale is brightness times contrast and offset is 128*(1-contrast), which pivots
			// contrast around mid-grey. With contrast 1.2 and brightness 1, scale is 1.2 and
			// offset -25.6, so 128 stays 128 and 200 becomes 214.4. With contrast 1 the offset is
			// 0, and brightness 1.2 turns 100 into 120. RescaleOp clamps results that fall outside
			// the sample range.
			RescaleOp op = new RescaleOp(brightenFactor * contrast, 128 * (1 - contrast), null);
			// Using the same image as source and destination overwrites the freshly read copy,
			// which is dropped after this call anyway.
			image = op.filter(image, image);	 
			
			Image newimg = image.getScaledInstance(800, -1,  Image.SCALE_SMOOTH);
			ImageIcon icon = new ImageIcon(newimg);
			image_label.setIcon(icon);		
			
		} catch (IOException e) {
			// If the read fails, the stack trace is printed and the label keeps its previous icon.
			e.printStackTrace();
		}
		
	}




}
