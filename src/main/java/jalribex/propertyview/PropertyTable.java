/*
 * A property table whose row layout is fixed. Rows 0 to 4 use JTable's default renderers and
 * editors. Row 5 holds the strength as a numeric string, and later rows hold a constituent whose
 * type is shown and edited. The three combo boxes are built once and shared: each getCellEditor
 * call selects the current value in one of them and wraps it in a new DefaultCellEditor.
 */
package jalribex.propertyview;

import jalribex.Jalribex4;
import jalribex.model.Constituent;
import jalribex.model.Node;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 *   Base class for property view table.  Changes rendering and editing
 *   for element properties.
 */
public class PropertyTable extends JTable {
    /**
     * Items run from strongly disbelieve at index 0 to strongly believe at index 4. getCellEditor
     * selects index strength−1, so strengths 1 to 5 map to these items in order.
     */
    protected JComboBox strengthCombo;
    /**
     * The item order must match the indexes in getCellEditor: 0 is data, 1 is hypothesis, 2 is
     * unspecified.
     */
    protected JComboBox nodeTypeCombo;
    /**
     * The item order must match the indexes in getCellEditor: 0 is for, 1 is against, 2 is
     * unspecified.
     */
    protected JComboBox relationTypeCombo;

    protected StrengthRenderer strengthRenderer;
    protected TypeRenderer typeRenderer;
    protected ResourceBundle properties;

    public PropertyTable (TableModel tableModel) {
	super (tableModel);
        properties = Jalribex4.getResources ();
	this.setGridColor (Color.darkGray);

	strengthCombo = new JComboBox ();
	strengthCombo.addItem (properties.getString ("STRONGLY_DISBELIEVE"));
	strengthCombo.addItem (properties.getString ("MODERATELY_DISBELIEVE"));
	strengthCombo.addItem (properties.getString ("NEUTRALLY_BELIEVE"));
	strengthCombo.addItem (properties.getString ("MODERATELY_BELIEVE"));
	strengthCombo.addItem (properties.getString ("STRONGLY_BELIEVE"));

	nodeTypeCombo = new JComboBox ();
	nodeTypeCombo.addItem (properties.getString ("DATA_NODE"));
	nodeTypeCombo.addItem (properties.getString ("HYPOTHESIS_NODE"));
	nodeTypeCombo.addItem (properties.getString ("UNSPECIFIED_NODE"));
		
	relationTypeCombo = new JComboBox ();
	relationTypeCombo.addItem (properties.getString ("FOR_RELATION"));
	relationTypeCombo.addItem (properties.getString ("AGAINST_RELATION"));
	relationTypeCombo.addItem (properties.getString ("UNSPECIFIED_RELATION"));
	
	strengthRenderer = new StrengthRenderer ();
	typeRenderer = new TypeRenderer ();
    }

    /**
     * Row 0, column 0 and rows 1 to 4 keep the default renderer. Only columns other than 0 in row
     * 5 and later rows get the strength or type renderer.
     */
    public TableCellRenderer getCellRenderer (int rowIndex, int vColIndex)
    {
	if (rowIndex == 0 || vColIndex == 0)
	    return super.getCellRenderer (rowIndex, vColIndex);
	
	if (rowIndex < 5) {
	    return super.getCellRenderer (rowIndex, vColIndex);
	}
	if (rowIndex == 5) 
	    return strengthRenderer;
	else {
	    return typeRenderer;
	}
    }

    /**
     * Unlike getCellRenderer, this has no column-0 check, so any edited cell in row 5 must hold a
     * numeric string. For example, "3" selects index 2, neutrally believe, while a non-numeric
     * string throws NumberFormatException.
     */
    public TableCellEditor getCellEditor (int row, int column)
    {
	if (row < 5) {
	    return super.getCellEditor (row, column);
	}
	if (row == 5) {
	    final String strength = (String)this.getValueAt (row, column);
	    final int st = Integer.parseInt (strength);
	    strengthCombo.setSelectedIndex (st-1);
	    return new DefaultCellEditor (strengthCombo);
	}
	else {
	    // Any constituent that is not a Node is treated as a relation. A node that is neither a
	    // data nor a hypothesis node gets index 2, and a relation that is neither for nor against
	    // also gets index 2.
	    final Constituent el = (Constituent)this.getValueAt (row, column);
	    if (el instanceof Node) {
		final int type = (el instanceof DataNode) ? 0 :
				    ((el instanceof HypothesisNode) ? 1 : 2);
		nodeTypeCombo.setSelectedIndex (type);
		return new DefaultCellEditor (nodeTypeCombo);
	    }
	    else {	// Relation
		final int type = (el instanceof ForRelation) ? 0 :
				    ((el instanceof AgainstRelation) ? 1 : 2);
		relationTypeCombo.setSelectedIndex (type);
		return new DefaultCellEditor (relationTypeCombo);
	    }
	}
    }
    
}
