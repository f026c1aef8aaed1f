package jalribex.model;

import edu.quaradex.ics.lilt.util.ObjectFactory;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Shows a Model as a square grid: row 0 and column 0 hold the nodes as headers, and cell (r, c)
 * holds the relation from node r-1 to node c-1.
 */
public class JalribexTableModel implements TableModel {
    protected Model model;

    public JalribexTableModel (Model model) {
	this.model = model;
    }

    /**
     * One extra row for the header, so a model with 3 nodes gives a 4 by 4 table.
     */
    public int getRowCount () {
	return model.getNodeCount() + 1;
    }

    public int getColumnCount () {
	return model.getNodeCount() + 1;
    }

    public Object getValueAt (int row, int col) {
	// a top-left blank
	if ((row == 0) & (col == 0))
	    return null;

	// column header
	if (row == 0)
	    return model.getNodeAt(col-1);

	// row header
	if (col == 0)
	    return model.getNodeAt(row-1);

	// relation
	return model.getAdjoiningRelation(model.getNodeAt(row-1),
	                                  model.getNodeAt(col-1));
    }

    public String getColumnName (int col) {
	return null;
    }

    /**
     * Every column reports Relation's class.
     */
    public Class getColumnClass (int col) {
	return Relation.class;
    }

    public boolean isCellEditable (int row, int col) {
	// Diagonal cells, including the blank corner at (0,0), are never editable, so a node gets no
	// relation to itself through this table.
	return (row != col);
    }

    public void setValueAt (Object obj, int row, int col) {
	// setting a constituent
	if ((row == 0) | (col == 0)) {
	    // Header cells hold Constituents, and the edit replaces that node's text with
	    // obj.toString().
	    Constituent constituent = (Constituent)getValueAt(row,col);
	    model.setConstituentText(constituent, obj.toString());

	    return;
	}

	// otherwise, a relation
	if (obj == null)
	    return;

	// get the relation in the cell
	Relation relation = (Relation)getValueAt(row,col);

	// if the cell is empty ...
	if (relation == null) {
	    // ... attempt to make a relation, unless they're deleting nothing
	    if (!obj.toString().equals("delete")) {
		// instantiate the relation and set it up
	        // A class that cannot be made leaves the cell empty.
	        try { relation =
	                (Relation)ObjectFactory.createObject(obj.toString());
	        } catch (Exception ex) { return; }
		// The origin comes from the row header and the destination from the column header, so the
		// grid is directed.
		relation.setOrigin((Constituent)getValueAt(row,0));
		relation.setDestination((Constituent)getValueAt(0,col));

		// insert it into the model
		model.insertRelation(relation);
		model.setSelection(relation, null);
	    }

	    return;
	}

	// no need for surgery if it's the same relation
	if (obj.toString().equals(relation.getClass().getName()))
	    return;

	// the cell may have been cleared ...
	if (obj.toString().equals("delete")) {
	    // ... delete the relation
	    model.removeRelation(relation);

	} else {
	    // instantiate the relation
	    Relation newRel = null;
	    // A class that cannot be made leaves the old relation in place.
	    try {
		newRel = (Relation)ObjectFactory.createObject(obj.toString());
	    } catch (Exception ex) { return; }

	    // install the old origin and destination in the new relation
	    newRel.setOrigin(relation.getOrigin());
	    // Properties are copied before the replace, so the new relation keeps them.
	    newRel.setDestination(relation.getDestination());

	    // install the old properties into the new relation
	    model.cloneRelationProps(relation, newRel);

	    // replace the original relation with the new relation
	    model.replaceRelation(relation, newRel);

	    // select the new relation
	    model.setSelection(newRel, null);
	}
    }

    public void addTableModelListener (TableModelListener l) {
    }

    public void removeTableModelListener (TableModelListener l) {
    }
}
