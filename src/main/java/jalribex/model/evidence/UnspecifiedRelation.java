/*
 * An evidence relation of unspecified kind. It has a blue border and a table cell renderer built
 * from the image named by the UNSPEC_RELATION_IMAGE resource. It paints through the superclass
 * with "?" as its label and reports the unspecified-relation combo index for the evidence table.
 */
package jalribex.model.evidence;

import jalribex.Jalribex4;
import jalribex.tableview.BelTableCellRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ResourceBundle;

public class UnspecifiedRelation extends EvidenceRelation 
{
    private ResourceBundle properties;

    /**
     * The resources must be loaded before the renderer is built, because the renderer's image name
     * comes from them.
     */
    public UnspecifiedRelation () {
	super ("", "", "", "", "", NEUTRALLY_BELIEVE);
        properties = Jalribex4.getResources ();
	regBorderColor = Color.blue;
	borderColor = regBorderColor;
	tableCellRenderer = new BelTableCellRenderer (properties.getString("UNSPEC_RELATION_IMAGE"));
    }
 
    public UnspecifiedRelation (String text, String URL, String notes, String creator, String modifiedBy, int strength) {
	super (text, URL, notes, creator, modifiedBy, strength);
        properties = Jalribex4.getResources ();
	regBorderColor = Color.blue;
	borderColor = regBorderColor;

	tableCellRenderer = new BelTableCellRenderer (properties.getString("UNSPEC_RELATION_IMAGE"));
    }

    /**
     * Only the text fields and strength are copied; nothing about position is passed here.
     */
    public Object clone () 
    {
	return new UnspecifiedRelation (text, URL, notes, creator, modifier, strength);
    }

    public void paint (Graphics g)
    {
	super.paint (g, "?");
    }

    public void paint (Graphics g, int x, int y)
    {
	super.paint (g, x, y, "?");
    }

    /**
     * This is the unspecified-relation index constant from EvidenceTableModel, used when choosing
     * which relation type the cell editor shows.
     */
    public int getCellEditorIndex () 
    {
        return EvidenceTableModel.UNSPECIFIED_RELATION_CBO_INDEX;
    }

}
