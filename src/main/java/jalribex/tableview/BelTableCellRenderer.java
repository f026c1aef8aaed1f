package jalribex.tableview;

import jalribex.model.Constituent;

import edu.quaradex.ics.lilt.util.ResourceLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a table view cell: a node's text, or a relation's image.
 */
public class BelTableCellRenderer implements TableCellRenderer {
    private DefaultTableCellRenderer label = new DefaultTableCellRenderer();
    private ImageIcon image;

    /** Shows the constituent's text, as the row and column headers do. */
    public BelTableCellRenderer () {
    }

    /** Shows the image at the given path from the class-path root. */
    public BelTableCellRenderer (String imagePath) {
	image = ResourceLoader.getImageIcon(imagePath);
	label.setHorizontalAlignment(JLabel.CENTER);
    }

    public Component getTableCellRendererComponent (JTable table, Object value,
						    boolean isSelected, boolean hasFocus,
						    int row, int column) {
	label.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
	if (image != null)
	    label.setIcon(image);
	else
	    label.setText(((Constituent)value).getText());
	return label;
    }
}
