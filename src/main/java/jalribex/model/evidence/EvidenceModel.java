/*
 * Supplies the evidence version of Model. It offers palette buttons for three node kinds and three
 * relation kinds, a matrix table of data nodes against hypothesis nodes, and rules for bringing in
 * constituents from elsewhere. Nodes arriving through dropNode, and whole models arriving through
 * dropModelModify, are turned into UnspecifiedNode and UnspecifiedRelation copies. Strength edits
 * from EvidenceNode and EvidenceRelation come back through setConstituentStrength, which marks the
 * model dirty, notifies observers and records an undo event. The combo box built in setCellEditors
 * lists relation icons in the order that the CBO index constants in EvidenceTableModel expect.
 */
package jalribex.model.evidence;

import jalribex.Jalribex4;
import jalribex.model.JalribexTableModel;
import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Relation;
import jalribex.model.UndoableEvent;
import jalribex.util.BelListCellRenderer;
import jalribex.util.ButtonDescriptor;

import edu.quaradex.ics.lilt.util.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class EvidenceModel  extends Model {
    /**
     * Localized strings for labels and image paths, fetched from the application bundle for each
     * model instance.
     */
    private ResourceBundle properties = Jalribex4.getResources();

	public EvidenceModel() {
		name = properties.getString("EVIDENCE_MODEL");
	}

	public EvidenceModel(String name) {
		this.name = name;
	}

    /**
     * The steps run in a fixed order: change the value, mark dirty, notify (code 8), record the
     * undo event, then close the undo step. beforeStrength is stored as text in a CHANGE_STRENGTH
     * event, so it must be the strength before the change. Callers pass getStrength() before
     * calling.
     */
    public void setConstituentStrength(Constituent constit, int selectedStrength, int beforeStrength)   {
        constit.setStrength(selectedStrength);
        setDirty(true);
        notifyObservers(8, constit, null);
        addUndoableEvent(new UndoableEvent(UndoableEvent.CHANGE_STRENGTH, constit, String.valueOf(beforeStrength)));
        setUndoMark();
    }

    public void dropNode(Node node)    {
        // The test compares exact classes, so a subclass of any of the three evidence node types
        // is converted too. A converted node keeps its text, URL, notes, creator, modifier,
        // strength, height and position, but its width is fixed at 200.
        if(node.getClass() != DataNode.class && node.getClass() != HypothesisNode.class && node.getClass() != UnspecifiedNode.class)        {
            Node oldNode = node;
            node = new UnspecifiedNode(oldNode.getText(), oldNode.getURL(), oldNode.getNotes(), oldNode.getCreator(), oldNode.getModifier(), oldNode.getStrength());
            node.setWidth(200);
            node.setHeight(oldNode.getHeight());
            node.setX(oldNode.getX());
            node.setY(oldNode.getY());
        }
        // The node, or its converted copy, is added once, as one undo step.
        node.setHost(this);
        nodes.add(node);
        setDirty(true);
        notifyObservers(2, node, null);
        addUndoableEvent(new UndoableEvent(UndoableEvent.INSERT_CONSTITUENT, node));
        setUndoMark();
    }

    public void cloneNodeProps(Node fromNode, Node toNode)    {
        // Strength is copied on top of the common properties, so a node retyped in
        // EvidenceNode.setValueAt keeps its belief level.
        super.cloneNodeProps(fromNode, toNode);
        toNode.setStrength(fromNode.getStrength());
    }

    public void cloneRelationProps(Relation fromRelation, Relation toRelation)    {
        // Strength is copied on top of the common properties, so a relation retyped in
        // EvidenceRelation.setValueAt keeps its belief level.
        super.cloneRelationProps(fromRelation, toRelation);
        toRelation.setStrength(fromRelation.getStrength());
    }

    public ArrayList getNodeButtonDescriptors()    {
        // Each descriptor pairs a fully qualified class name with an image path and a label from
        // the bundle, one per evidence node kind.
        ArrayList nodes = new ArrayList();
        nodes.add(new ButtonDescriptor("jalribex.model.evidence.DataNode", properties.getString("DATA_NODE_IMAGE"), properties.getString("ADD_DATA_NODE")));
        nodes.add(new ButtonDescriptor("jalribex.model.evidence.HypothesisNode", properties.getString("HYPO_NODE_IMAGE"), properties.getString("ADD_HYPO_NODE")));
        nodes.add(new ButtonDescriptor("jalribex.model.evidence.UnspecifiedNode", properties.getString("UNSPEC_NODE_IMAGE"), properties.getString("ADD_UNSPEC_NODE")));
        return nodes;
    }
/* descriptors with the icons for the relation buttons */

    public ArrayList getRelationButtonDescriptors()    {
        ArrayList relations = new ArrayList();
        relations.add(new ButtonDescriptor("jalribex.model.evidence.ForRelation", properties.getString("FOR_RELATION_IMAGE"), properties.getString("ADD_FOR_RELATIONS")));
        relations.add(new ButtonDescriptor("jalribex.model.evidence.AgainstRelation", properties.getString("AGAINST_RELATION_IMAGE"), properties.getString("ADD_AGAINST_RELATIONS")));
        relations.add(new ButtonDescriptor("jalribex.model.evidence.UnspecifiedRelation", properties.getString("UNSPEC_RELATION_IMAGE"), properties.getString("ADD_UNSPEC_RELATIONS")));
        return relations;
    }

    public JalribexTableModel createTableModel()    {
        return new EvidenceTableModel(this);
    }

    public void setCellEditors(JTable table)    {
        BelListCellRenderer cbRenderer = new BelListCellRenderer();
        // The order of the items fixes their indices: the transparent "delete" icon is 0,
        // ForRelation 1, UnspecifiedRelation 2 and AgainstRelation 3. These match the CBO index
        // constants in EvidenceTableModel. Each icon's description holds a class name or "delete",
        // so the chosen item names the relation type.
        JComboBox comboBox = new JComboBox();
        comboBox.setRenderer(cbRenderer);
        ImageIcon icon = ResourceLoader.getImageIcon(properties.getString("TRANSPARENT_IMAGE"));
        icon.setDescription("delete");
        comboBox.addItem(icon);
        icon = ResourceLoader.getImageIcon(properties.getString("FOR_RELATION_IMAGE"));
        icon.setDescription("jalribex.model.evidence.ForRelation");
        comboBox.addItem(icon);
        icon = ResourceLoader.getImageIcon(properties.getString("UNSPEC_RELATION_IMAGE"));
        icon.setDescription("jalribex.model.evidence.UnspecifiedRelation");
        comboBox.addItem(icon);
        icon = ResourceLoader.getImageIcon(properties.getString("AGAINST_RELATION_IMAGE"));
        icon.setDescription("jalribex.model.evidence.AgainstRelation");
        comboBox.addItem(icon);
        // Registered for Relation cells, which are the inner cells that EvidenceTableModel fills
        // from getAdjoiningRelation.
        table.setDefaultEditor(Relation.class, new DefaultCellEditor(comboBox));
    }

    /**
     * Diagonal cells pair a DataNode row with a HypothesisNode column like any other cell, so none
     * are grayed.
     */
    public boolean grayDiagonalCells()   {
        return false;
    }

    /**
     * Adding a row creates a DataNode and adding a column creates a HypothesisNode, matching the
     * rows and columns of EvidenceTableModel.
     */
    public String getAddRowText()   {
        return properties.getString("ADD_DATA");
    }

    public String getAddRowActionCommand()   {
        return "jalribex.model.evidence.DataNode";
    }

    public boolean getAddRowVisible()   {
        return true;
    }

    public String getAddColText()   {
        return properties.getString("ADD_HYPOTHESIS");
    }

    public String getAddColActionCommand()   {
        return "jalribex.model.evidence.HypothesisNode";
    }

    public boolean getAddColVisible()   {
        return true;
    }
/* Constituents dropped onto a different model must be coerced
    to the appropriate type */

    public void dropModelModify(Model modForModify, int xOffset, int yOffset)    {
        // Maps each source constituent to its copy so that relations can be rewired to the new
        // nodes. For this reason every node is copied before any relation.
        HashMap copies = new HashMap();
        // Undo marking is off while the copies are inserted, and it is turned back on before the
        // single setUndoMark at the end.
        setUndoMarkingEnabled(false);
        Node unspecified;
        for(Iterator iterator = modForModify.nodes(); iterator.hasNext();)        {
            Node regNode = (Node)iterator.next();
            unspecified = new UnspecifiedNode(regNode.getText(), regNode.getURL(), regNode.getNotes(), regNode.getCreator(), regNode.getModifier(), regNode.getStrength());
            unspecified.setWidth(200);
            unspecified.setHeight(regNode.getHeight());
            // Every copy is shifted by the drop offset. For example, a node at (40, 60) dropped
            // with offsets (100, 20) lands at (140, 80).
            unspecified.setX(regNode.getX() + xOffset);
            unspecified.setY(regNode.getY() + yOffset);
            insertNode(unspecified);
            copies.put(regNode, unspecified);
        }

        Relation unspecifiedRelation;
        for(Iterator relationIterator = modForModify.relations(); relationIterator.hasNext();)        {
            Relation regRelation = (Relation)relationIterator.next();
            unspecifiedRelation = new UnspecifiedRelation(regRelation.getText(), regRelation.getURL(), regRelation.getNotes(), regRelation.getCreator(), regRelation.getModifier(), regRelation.getStrength());
            Constituent oldOrigin = regRelation.getOrigin();
            Constituent oldDestination = regRelation.getDestination();
            // Endpoints are looked up among the copies made in the first loop, so the new relation
            // joins the copied nodes rather than the source model's nodes.
            Constituent newOrigin = (Constituent)copies.get(oldOrigin);
            Constituent newDestination = (Constituent)copies.get(oldDestination);
            unspecifiedRelation.setOrigin(newOrigin);
            unspecifiedRelation.setDestination(newDestination);
            insertRelation(unspecifiedRelation);
            copies.put(regRelation, unspecifiedRelation);
        }

        setUndoMarkingEnabled(true);
        setUndoMark();
        setDirty(true);
    }
}
