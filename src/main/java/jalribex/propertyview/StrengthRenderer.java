/*
 * A single label is reused to render every strength cell. The cell value, a numeric string, is
 * parsed and mapped through the Constituent constants to a localized name, and any other number
 * shows "err". The method returns the label itself, and the selection and focus flags are ignored,
 * so selected and unselected cells look the same.
 */
package jalribex.propertyview;

import jalribex.Jalribex4;
import jalribex.model.Constituent;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *   Component renderer used by the PropertyTable class, to
 *   display a strength.
 */
public class StrengthRenderer extends JLabel implements TableCellRenderer
{
    private ResourceBundle properties;

    StrengthRenderer () {
	super ();
        properties = Jalribex4.getResources ();
	// A fixed 12-point plain font is set once, so the label does not follow the table's font.
	this.setFont (new Font ("", Font.PLAIN, 12));
    }

    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
						    boolean hasFocus, int row, int column)
    {
	final String strength = (String)value;
	// The value must be a String holding an integer. Any other type throws ClassCastException, and
	// null or non-numeric text throws NumberFormatException.
	int st = Integer.parseInt (strength);

	// The UNBELIEVE constants map to the DISBELIEVE resource keys, which are the same labels
	// PropertyTable's strength combo uses.
	switch (st) {
	case Constituent.STRONGLY_UNBELIEVE:
            this.setText (properties.getString ("STRONGLY_DISBELIEVE"));
	    break;
	case Constituent.MODERATELY_UNBELIEVE:
            this.setText (properties.getString ("MODERATELY_DISBELIEVE"));
	    break;
	case Constituent.NEUTRALLY_BELIEVE:
            this.setText (properties.getString ("NEUTRALLY_BELIEVE"));
	    break;
	case Constituent.MODERATELY_BELIEVE:
            this.setText (properties.getString ("MODERATELY_BELIEVE"));
	    break;
	case Constituent.STRONGLY_BELIEVE:
            this.setText (properties.getString ("STRONGLY_BELIEVE"));
	    break;
	// A number outside the five constants is shown as "err" instead of throwing an exception.
	default:
	    this.setText ("err");
	    break;
	}
	return this;
    }
}
