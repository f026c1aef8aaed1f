/*
 * Green relation labelled "+" in both the finished and the in-progress drawing. It is shown in the
 * table with the FOR_RELATION_IMAGE icon and edited through combo index 1.
 */
package jalribex.model.evidence;

import jalribex.Jalribex4;
import jalribex.tableview.BelTableCellRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ResourceBundle;

public class ForRelation extends EvidenceRelation {
    private ResourceBundle properties;
    
    public ForRelation()  {
        super("", "", "", "", "", NEUTRALLY_BELIEVE);
        properties = Jalribex4.getResources();
        // Both border fields start green, and paint uses borderColor.
        regBorderColor = Color.green;
        borderColor = regBorderColor;
        tableCellRenderer = new BelTableCellRenderer(properties.getString("FOR_RELATION_IMAGE"));
    }

    public ForRelation(String text, String URL, String notes, String creator, String modifier, int strength)   {
        super(text, URL, notes, creator, modifier, strength);
        properties = Jalribex4.getResources();
        regBorderColor = Color.green;
        borderColor = regBorderColor;
        tableCellRenderer = new BelTableCellRenderer(properties.getString("FOR_RELATION_IMAGE"));
    }

    /**
     * Copies the text fields and strength only; no origin or destination is passed to the new
     * relation.
     */
    public Object clone()   {
        return new ForRelation(text, URL, notes, creator, modifier, strength);
    }

    public void paint(Graphics g)   {
        super.paint(g, "+");
    }

    public void paint(Graphics g, int x, int y)   {
        super.paint(g, x, y, "+");
    }

    public int getCellEditorIndex()    {
        return EvidenceTableModel.FOR_RELATION_CBO_INDEX;
    }

}
