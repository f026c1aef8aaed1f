/*
 * A single label is reused to render a constituent's type as a localized name chosen by instanceof
 * checks. Nodes are data, hypothesis or otherwise unspecified, and every non-Node value is treated
 * as a relation. The selection and focus flags are ignored.
 */
package jalribex.propertyview;

import jalribex.Jalribex4;
import jalribex.model.Node;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *   Component renderer used by the PropertyTable class.
 */
public class TypeRenderer extends JLabel implements TableCellRenderer
{
    private ResourceBundle properties;

    TypeRenderer () {
	super ();
        properties = Jalribex4.getResources ();
	this.setFont (new Font ("", Font.PLAIN, 12));
    }

    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
						    boolean hasFocus, int row, int column)
    {
	// A null value is neither a Node nor one of the relation classes, so it ends up shown as
	// UNSPECIFIED_RELATION.
	if (value instanceof Node) {
	    if (value instanceof DataNode)
		this.setText (properties.getString ("DATA_NODE"));
	    else if (value instanceof HypothesisNode)
		this.setText (properties.getString ("HYPOTHESIS_NODE"));
	    else { // UnspecifiedNode
		// Any Node that is neither a data nor a hypothesis node lands here, not only an
		// UnspecifiedNode.
		this.setText (properties.getString ("UNSPECIFIED_NODE"));
	    }
	}
	else {
	    if (value instanceof ForRelation)
		this.setText (properties.getString ("FOR_RELATION"));
	    else if (value instanceof AgainstRelation)
		this.setText (properties.getString ("AGAINST_RELATION"));
	    else
		this.setText (properties.getString ("UNSPECIFIED_RELATION"));
        }
	// Every branch sets the text, so no label text from an earlier cell is left behind.
	return this;
    }
}
