package jalribex.io;

import jalribex.model.Project;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class determines the Jalribex file version for various
 * Jalribex file versions.
 */
public class FileVersioner {

	/**
	 * These are return codes, not version numbers: VERSION_3 is 0 and VERSION_4 is 1.
	 */
	public static final int VERSION_3 = 0;	// belml files
	public static final int VERSION_4 = 1;	// jalribex files
	public static final int INVALID_FILE = 2;

	/**
	 * Determines what version a particular Jalribex file is.  It does
	 * this by checking the root element.  In Jalribex 3, the root tag
	 * was <BelML>.  In Jalribex 4, it is <jalribex>.
	 *
	 * @param filename The filename to check the version of.
	 * @return The constant FileVersioner.VERSION_3 if the file is
	 * a Jalribex3 file, or FileVersioner.VERSION_4 if the file is
	 * a Jalribex 4 file.  Will return FileVersioner.INVALID_FILE
	 * if the file is not a valid Jalribex file.
	 */
	public static int getVersion(String fileName){
		Document xmlDoc;
		// get path from filename
		File f;
		// A null file name fails here and is reported as INVALID_FILE instead of throwing.
		try{
			f = new File(fileName);
		}catch(Exception e){
			return INVALID_FILE;
		}
		// try to build a document from the file
		try{
			SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlDoc = builder.build(f);
		}catch (Exception e){
			return INVALID_FILE;
		}
		// get the root tag from the document
		Element rootElement = xmlDoc.getRootElement();
		// if the root tag is BelML, this is a Jalribex3 file
		if(rootElement.getName().equals(Bel3Importer.JALRIBEX_ROOT)){
			return VERSION_3;
		}// if the root tag is jalribex, this is a Jalribex4 file
		else if(rootElement.getName().equals(Project.PROG_NAME_KEY)){
			return VERSION_4;
		}// none of these, so this is not a valid file
		else{
			return INVALID_FILE;
		}
	}
}
