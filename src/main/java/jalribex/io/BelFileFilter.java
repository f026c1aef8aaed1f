/*
 * Swing file-chooser filter that always shows directories so the user can browse, and shows files
 * whose extension equals the BEL_EXTENSION resource string; its label is BEL_FILTER_STRING.
 */
package jalribex.io;

import jalribex.Jalribex4;
import jalribex.util.StringParser;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

public class BelFileFilter
	extends FileFilter {

	private ResourceBundle properties = Jalribex4.getResources();

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = StringParser.getExtension(f.getPath());
		return properties.getString("BEL_EXTENSION").equals(extension);
	}

	public String getDescription() {
		return properties.getString("BEL_FILTER_STRING");
	}

}
