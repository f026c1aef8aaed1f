package jalribex.io;

import jalribex.Jalribex4;
import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.concept.ConceptualModel;
import jalribex.model.concept.ConceptualNode;
import jalribex.model.concept.ConceptualRelation;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class imports a picomap xml file into Jalribex 4.
 */
public class PicomapConverter {

	// used for resource strings
	private static ResourceBundle properties = Jalribex4.getResources();

	/**
	 * Reads a Picomap XML file into Jalribex, converting the nodes
	 * and arcs into a Jalribex 4 diagram model.
	 *
	 * @param filename The filename of the picomap XML file.
	 * @return A Jalribex 4 diagram model version of the picomap.
	 */
	public static Model convertPicomap(String filename)
		throws IOException, JDOMException {

		// get the picomap file
		File f = new File(filename);

		// build it into an XML data model
		SAXBuilder builder =
			new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document xmlDoc = builder.build(f);

		// get the root element and validate it as a picomap file
		Element rootElement = xmlDoc.getRootElement();
		// The root name is compared case-insensitively, but the "model", "Node" and "Relation"
		// child names are matched exactly.
		if (!rootElement.getName().toLowerCase().equals("picobel")) {
			throw new JDOMException("Not a valid picomap xml file.");
		}
		if (rootElement.getChild("model") == null) {
			throw new JDOMException(properties.getString("NO_VALID"));
		}

		// get the name of the model
		Element modelElement = rootElement.getChild("model");
		String modelName = modelElement.getAttributeValue("name");

		// get the name of the creator of the picomap
		String modelCreator = modelElement.getAttributeValue("creator");

		// create a new Jalribex 4 model
		ConceptualModel model = new ConceptualModel(modelName);
		// Tracking is off during the build so the import adds no undo steps. It is turned back on
		// before the model is returned.
		model.setUndoTrackingEnabled(false);

		// initialize a new Jalribex 4 node list
		List nodeElementList = modelElement.getChildren("Node");
		// The array is indexed by node id, so ids must run from 0 to the node count minus one.
		// With three nodes the ids must be 0, 1 and 2, and an id of 3 throws
		// ArrayIndexOutOfBoundsException.
		Constituent[] modelConstituents = new Constituent[nodeElementList.size()];

		// iterate through each node in the picomap xml file
		// and add a Jalribex 4 node to the model
		for (Element nodeElement: (List<Element>) nodeElementList) {
			// get vital picomap attributes
			String text = nodeElement.getAttributeValue("text");
			// A missing id, x or y attribute makes getAttribute return null, which fails here.
			int id = nodeElement.getAttribute("id").getIntValue();
			// Picomap coordinates are scaled by three, so x = 40 becomes 120.
			int x = 3 * nodeElement.getAttribute("x").getIntValue();
			int y = 3 * nodeElement.getAttribute("y").getIntValue();

			// make a new node with those details
			ConceptualNode newNode = new ConceptualNode(
				text, "", "", modelCreator, "", Constituent.NEUTRALLY_BELIEVE, x, y, 200);
			model.insertNode(newNode);

			// store it in the array so it can be set into vital relations
			modelConstituents[id] = newNode;
		}

		// iterate through each relation in the picomap file
		// and add a Jalribex 4 relation to the model
		List relationElemList = modelElement.getChildren("Relation");
		for (Element relationElement: (List<Element>) relationElemList) {
			// get vital relation attributes
			String text = relationElement.getAttributeValue("text");
			int sourceId = relationElement.getAttribute("sourceId").getIntValue();
			int targetId = relationElement.getAttribute("targetId").getIntValue();

			// create a new Jalribex 4 relation based on those details
			ConceptualRelation newRelation = new ConceptualRelation(
				text, "", "", modelCreator, "", Constituent.NEUTRALLY_BELIEVE);
			// An id that is in range but belongs to no node leaves a null endpoint. An id out of
			// range throws.
			newRelation.setOrigin(modelConstituents[sourceId]);
			newRelation.setDestination(modelConstituents[targetId]);
			model.insertRelation(newRelation);
		}

		// turn undo tracking back on
		model.setUndoTrackingEnabled(true);

		// return a Jalribex 4 model from the picomap file
		return model;
	}
}
