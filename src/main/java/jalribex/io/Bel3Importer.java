/*
 * Reads a Jalribex 3 XML file with JDOM and builds a Project holding one EvidenceModel for each
 * child of the first element under the root. Inside each model, child elements become nodes or
 * relations according to their element name, and elements with any other name are skipped. One
 * GUID-keyed map, shared by every model in the file, lets each relation find its endpoints, so an
 * endpoint resolves only if its element came earlier in the document. Undo tracking stays off
 * while a model is filled and is turned back on before the model joins the project.
 */
package jalribex.io;

import jalribex.model.Constituent;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.Relation;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.EvidenceModel;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;
import jalribex.model.evidence.UnspecifiedNode;
import jalribex.model.evidence.UnspecifiedRelation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * A class to import a Jalribex 3 XML file.
 */
public class Bel3Importer {

	/**
	 * FileVersioner also uses this root name to recognise Jalribex 3 files.
	 */
	public static final String JALRIBEX_ROOT = "BelML";
	private static final String PROJECT_ROOT = "Project";
	private static final String MODEL_TYPE = "Evidence_Model";
	private static final String MODEL_ID = "Model_ID";
	private static final String MODEL_NAME = "Model_Name";
	private static final String XML_VERSION = "1.0";
	// constant attributes
	private static final String SOURCE_NODE_ID = "SourceID";
	private static final String TARGET_NODE_ID = "TargetID";
	/**
	 * RelationID is the relation's own GUID, while nodes carry theirs under ConstituentID.
	 */
	private static final String RELATION_ID = "RelationID";
	private static final String CONSTITUENT_ID = "ConstituentID";
	
	private static final String POSITION_X = "Postion_X";
	private static final String POSITION_Y = "Postion_Y";
	
	private static final String MODELCOMPONENT_URL = "URL";
	private static final String MODELCOMPONENT_MODIFIER = "Modifier";
	private static final String MODELCOMPONENT_CREATOR = "Creator";
	private static final String MODELCOMPONENT_NOTES = "Notes";
	private static final String MODELCOMPONENT_STRENGTH = "Strength";
	private static final String MODELCOMPONENT_JUSTIFICATION = "Justification";
	
	private static final String RELATION_SOURCE_NAME = "SourceName";
	private static final String RELATION_TARGET_NAME = "TargetName";
	
	private static final String RELATION_SOURCE_TYPE = "SourceType";
	private static final String RELATION_TARGET_TYPE = "TargetType";
	
	private static final String RELATION_SOURCE_X = "SOURCE_X";
	private static final String RELATION_SOURCE_Y = "SOURCE_Y";
	private static final String RELATION_TARGET_X = "TARGET_X";
	private static final String RELATION_TARGET_Y = "TARGET_Y";
	
	private static final String DATA_CONSTITUENT = "Data";
	private static final String HYPO_CONSTITUENT = "Hypothesis";
	private static final String UNSPEC_NODE_CONSTITUENT = "UnspecifiedConstituent";
	
	private static final String CONSISTENCY_CONSTITUENT = "Consistency";
	private static final String INCONSISTENCY_CONSTITUENT = "Inconsistency";
	private static final String UNSPEC_RELATION_CONSTITUENT = "UnspecifiedRelation";
	
	/**
	 * Width given to every imported node, since no width is read from the file.
	 */
	private static final int NODE_WIDTH = 125;
	
	/**
	 * Imports a Jalribex 3 XML file as a Jalribex 4 project object.
	 *
	 * @param filename The filename of a Jalribex 3 XML file.
	 * @return A Project object.
	 */
	public Project readFromXML(String filename) throws org.jdom.JDOMException, java.io.IOException{
		// Maps each GUID read so far to its node or relation; it lives for the whole file, not one
		// model, so relations may reach constituents of earlier models.
		HashMap constituents = new HashMap();
		File f = new File(filename);
		// Names the Xerces SAX parser class explicitly, so Xerces must be on the classpath for
		// parsing to work.
		SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document xmlDoc = builder.build(f);
		Element bbRoot = xmlDoc.getRootElement();
		List children = bbRoot.getChildren();
		// Only the root's first child is read as the project element; further children are
		// ignored, and a root with no children throws IndexOutOfBoundsException.
		Element prjRoot = (Element) children.get(0);
		Project p = new Project();
	    	    
		// iterate through models
		for(Element next: (List<Element>) prjRoot.getChildren()){
			EvidenceModel newModel = new EvidenceModel();
			// Kept off until every child of this model has been inserted, then restored below.
			newModel.setUndoTrackingEnabled(false);
			newModel.setName(next.getAttributeValue(MODEL_NAME));
			newModel.setGUID(next.getAttributeValue(MODEL_ID));
			// iterate through constituents
			for(Element property: (List<Element>) next.getChildren()){
				// The name picks the kind: Data, Hypothesis and UnspecifiedConstituent give
				// DataNode, HypothesisNode and UnspecifiedNode; Consistency, Inconsistency and
				// UnspecifiedRelation give ForRelation, AgainstRelation and UnspecifiedRelation.
				if(property.getName().equals(DATA_CONSTITUENT)||
				   property.getName().equals(HYPO_CONSTITUENT)||
				   property.getName().equals(UNSPEC_NODE_CONSTITUENT)){//add node
					Node newNode = null;
					// determine the node type
					if(property.getName().equals(DATA_CONSTITUENT)){
						newNode = new DataNode();
					} else if (property.getName().equals(HYPO_CONSTITUENT)){
						newNode = new HypothesisNode();
					} else if (property.getName().equals(UNSPEC_NODE_CONSTITUENT)){
						newNode = new UnspecifiedNode();
					}
					// transfer the attributes ore properties of the node
					newNode.setGUID(property.getAttributeValue(CONSTITUENT_ID));
					// A missing or non-numeric position attribute makes parseInt throw
					// NumberFormatException, which ends the whole import; the same holds for
					// Strength below.
					newNode.setX(Integer.parseInt(property.getAttributeValue(POSITION_X)));
					newNode.setY(Integer.parseInt(property.getAttributeValue(POSITION_Y)));					
					newNode.setURL(property.getAttributeValue(MODELCOMPONENT_URL));
					newNode.setModifier(property.getAttributeValue(MODELCOMPONENT_MODIFIER));
					newNode.setCreator(property.getAttributeValue(MODELCOMPONENT_CREATOR));
					newNode.setNotes(property.getAttributeValue(MODELCOMPONENT_NOTES));
					newNode.setStrength(Integer.parseInt(property.getAttributeValue(MODELCOMPONENT_STRENGTH)));	
					// The element's text content becomes the node's text, while the other
					// properties come from attributes.
					newNode.setText(property.getText());
					newNode.setWidth(NODE_WIDTH);
					// add node to model
					newModel.insertNode(newNode);
					// If two elements share an ID, the later one replaces the earlier in the map,
					// so later relations link to it.
					constituents.put(newNode.getGUID(), newNode);
				} else if (property.getName().equals(CONSISTENCY_CONSTITUENT)||
						   property.getName().equals(INCONSISTENCY_CONSTITUENT)||
						   property.getName().equals(UNSPEC_RELATION_CONSTITUENT)){//add relation
					Relation newRelation = null;
					// detrmine the relation type
					if(property.getName().equals(CONSISTENCY_CONSTITUENT)){
						newRelation = new ForRelation();
					} else if (property.getName().equals(INCONSISTENCY_CONSTITUENT)){
						newRelation = new AgainstRelation();
					} else if (property.getName().equals(UNSPEC_RELATION_CONSTITUENT)){
						newRelation = new UnspecifiedRelation(); 
					}
					// transfer the attributes or properties
					newRelation.setGUID(property.getAttributeValue(RELATION_ID));
					newRelation.setURL(property.getAttributeValue(MODELCOMPONENT_URL));
					newRelation.setModifier(property.getAttributeValue(MODELCOMPONENT_MODIFIER));
					newRelation.setCreator(property.getAttributeValue(MODELCOMPONENT_CREATOR));
					newRelation.setNotes(property.getAttributeValue(MODELCOMPONENT_NOTES));
					newRelation.setStrength(Integer.parseInt(property.getAttributeValue(MODELCOMPONENT_STRENGTH)));
					// set source and target
					Constituent source = (Constituent) constituents.get(property.getAttributeValue(SOURCE_NODE_ID));
					Constituent target = (Constituent) constituents.get(property.getAttributeValue(TARGET_NODE_ID));					
					newRelation.setOrigin(source);
					newRelation.setDestination(target);
					// add the relation to the model
					newModel.insertRelation(newRelation);
					// Relations are stored too, so a SourceID or TargetID may resolve to a
					// relation as well as a node.
					constituents.put(newRelation.getGUID(), newRelation);
				}
			}
			// turn undo tracking back on
			newModel.setUndoTrackingEnabled(true);
			// add the model to the project
			p.addModel(newModel);
		}
		// return the project
		return p;
	}

}
