/*
 * Swing file-chooser filter that always shows directories so the user can browse, and shows files
 * whose extension equals the PICOMAP_EXTENSION resource string; its label comes from
 * PICOMAP_FILTER_STRING.
 */
package jalribex.io;

import jalribex.Jalribex4;
import jalribex.util.StringParser;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

public class PicomapFileFilter
	extends FileFilter {

	private ResourceBundle properties = Jalribex4.getResources();

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = StringParser.getExtension(f.getPath());
		return properties.getString("PICOMAP_EXTENSION").equals(extension);
	}

	public String getDescription() {
		return Jalribex4.getResources().getString("PICOMAP_FILTER_STRING");
	}

}
