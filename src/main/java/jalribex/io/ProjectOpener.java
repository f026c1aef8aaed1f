package jalribex.io;

import jalribex.model.Project;

import java.io.IOException;

import org.jdom.JDOMException;

public class ProjectOpener {
	
	/**
	 * Reads a Jalribex 3 or Jalribex 4 XML file into a Project.
	 * Throws an exception if the file is not a valid Jalribex file.
	 *
	 * @param filename The path name of the XML file to read.
	 * @return The project read from the file.
	 */
	public static Project openProject(String filename)
		throws IOException, JDOMException, Exception {
		Project p = null;
		// getVersion returns only the three constants, so p is always set unless an exception is
		// thrown. ModelImporter relies on the exception to fall back to picomap conversion.
		switch (FileVersioner.getVersion(filename)) {
			case FileVersioner.VERSION_3:
				// import a belml file
				p = new Bel3Importer().readFromXML(filename);
				break;
			case FileVersioner.VERSION_4:
				p = new Project();
				p.read(filename);
				break;
			case FileVersioner.INVALID_FILE:
				throw new Exception();
		}
		return p;
	}
}
