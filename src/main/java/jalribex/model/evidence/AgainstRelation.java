/*
 * Defines the evidence relation that is drawn with a red border and a "-" marker and shown in the
 * evidence table with the AGAINST_RELATION_IMAGE resource; both constructors give it the same
 * look, and clone rebuilds it through the full constructor.
 */
package jalribex.model.evidence;

import jalribex.Jalribex4;
import jalribex.tableview.BelTableCellRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ResourceBundle;

public class AgainstRelation extends EvidenceRelation
{
    /**
     * Field initializers run after the superclass constructor returns, so properties is set before
     * either constructor body reads the image key.
     */
    private ResourceBundle properties = Jalribex4.getResources();
    
    public AgainstRelation()
    {
        super("", "", "", "", "", NEUTRALLY_BELIEVE);

        regBorderColor = Color.red;
        borderColor = regBorderColor;
        tableCellRenderer = new BelTableCellRenderer(properties.getString("AGAINST_RELATION_IMAGE"));
    }

    public AgainstRelation(String text, String URL, String notes, String creator, String modifier, int strength)
    {
        super(text, URL, notes, creator, modifier, strength);

        regBorderColor = Color.red;
        borderColor = regBorderColor;
        tableCellRenderer = new BelTableCellRenderer(properties.getString("AGAINST_RELATION_IMAGE"));
    }
    
    public Object clone()
    {
        // The copy takes only the text fields and strength, so its borderColor starts again at
        // red.
        return new AgainstRelation(text, URL, notes, creator, modifier, strength);
    }

    public void paint(Graphics g)
    {
        // Both paint overloads pass "-", so the relation gets the same marker with or without a
        // destination.
        super.paint(g, "-");
    }

    public void paint(Graphics g, int x, int y)
    {
        super.paint(g, x, y, "-");
    }

    public int getCellEditorIndex()
    {
        return EvidenceTableModel.AGAINST_RELATION_CBO_INDEX;
    }
}
