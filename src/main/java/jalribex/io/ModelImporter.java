package jalribex.io;

import jalribex.Jalribex4;
import jalribex.model.ModelLister;
import jalribex.model.Project;
import jalribex.util.UserPropsKeys;

import edu.quaradex.ics.lilt.util.UserProps;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.jdom.JDOMException;

public class ModelImporter {
	private static ResourceBundle properties = Jalribex4.getResources();
	
	/**
	 * The file is first opened as a Jalribex project. On any failure it is converted as a picomap
	 * instead, and exceptions from that conversion reach the caller. The file filters do not
	 * restrict what the user may pick.
	 */
	public static void importModel(JFrame frame, Project project) 
				throws IOException, JDOMException, Exception{
		// use a JFileChooser to set default directory from properties
		String defaultPath =
			UserProps.getInstance().getProperty(UserPropsKeys.DEFAULT_DATA_PATH);
		JFileChooser chooser = new JFileChooser(defaultPath);
		chooser.addChoosableFileFilter(new PicomapFileFilter());
		chooser.addChoosableFileFilter(new BelFileFilter());

		// get a filename...
		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String filename = chooser.getSelectedFile().getPath();
			try {
				Project p = ProjectOpener.openProject(filename);
				new ModelLister(frame, properties.getString("IMPORT_MODEL"), p).showModelImporter(project);
			} catch(Exception e) {
				project.addModel(PicomapConverter.convertPicomap(filename));
			}
		}
	}
}
