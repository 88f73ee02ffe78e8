package solsalia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Tag;

// Lists an image's metadata, one line per tag: "[Directory] Tag name - description"
public class Show_exif extends JFrame {

	public Show_exif(String path) {
		setTitle("Exif data");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 600, 500);
		JTextArea tags_text = new JTextArea();
		tags_text.setEditable(false);
		for (String tag : read_tags(path)) {
			tags_text.append(tag + "\n");
		}
		getContentPane().add(new JScrollPane(tags_text));
	}

	// The rest of the first tag text that starts with prefix, or "" when there is none
	public static String get_exif_value(String prefix, String path) {
		for (String tag : read_tags(path)) {
			if (tag.startsWith(prefix)) {
				return tag.substring(prefix.length()).trim();
			}
		}
		return "";
	}

	private static List<String> read_tags(String path) {
		List<String> tags = new ArrayList<String>();
		try {
			for (Directory directory : ImageMetadataReader.readMetadata(new File(path)).getDirectories()) {
				for (Tag tag : directory.getTags()) {
					tags.add(tag.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tags;
	}
}
