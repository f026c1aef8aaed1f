/*
 * A concept-map model that keeps all of Model's behaviour and changes only the node and relation
 * classes its buttons offer.
 */
package jalribex.model.concept;

import jalribex.Jalribex4;
import jalribex.model.Model;
import jalribex.util.ButtonDescriptor;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Model for concept maps: concept nodes joined by labelled links, as picomap files hold them.
 */
public class ConceptualModel extends Model {
    private ResourceBundle properties = Jalribex4.getResources();

    public ConceptualModel() {
    }

    public ConceptualModel(String name) {
	super(name);
    }

    /**
     * The first descriptor's action command is the class Model instantiates for dropped nodes and
     * for the table's add-row button, so this list decides what those create.
     */
    public ArrayList getNodeButtonDescriptors() {
	ArrayList nodes = new ArrayList();
	nodes.add(new ButtonDescriptor("jalribex.model.concept.ConceptualNode", properties.getString("CONCEPT_NODE_IMAGE"), properties.getString("ADD_CONCEPT_NODE")));
	return nodes;
    }

    public ArrayList getRelationButtonDescriptors() {
	ArrayList relations = new ArrayList();
	relations.add(new ButtonDescriptor("jalribex.model.concept.ConceptualRelation", properties.getString("CONCEPT_RELATION_IMAGE"), properties.getString("ADD_CONCEPT_RELATION")));
	return relations;
    }
}
