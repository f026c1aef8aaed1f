/*
 * Draws a relation as the base class does, then writes its text centred over the midpoint. Both
 * constructors give it a table cell renderer that shows the concept-relation image. clone builds a
 * new instance from the six fields the full constructor takes.
 */
package jalribex.model.concept;

import jalribex.Jalribex4;
import jalribex.model.Relation;
import jalribex.tableview.BelTableCellRenderer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A labelled link of a concept map: Relation's line with its text written at the midpoint.
 */
public class ConceptualRelation extends Relation {
    public ConceptualRelation() {
	tableCellRenderer = new BelTableCellRenderer(Jalribex4.getResources().getString("CONCEPT_RELATION_IMAGE"));
    }

    public ConceptualRelation(String text, String URL, String notes, String creator,
			      String modifier, int strength) {
	super(text, URL, notes, creator, modifier, strength);
	tableCellRenderer = new BelTableCellRenderer(Jalribex4.getResources().getString("CONCEPT_RELATION_IMAGE"));
    }

    public Object clone() {
	return new ConceptualRelation(text, URL, notes, creator, modifier, strength);
    }

    public void paint(Graphics g) {
	super.paint(g);
	FontMetrics metrics = g.getFontMetrics();
	g.setColor(Color.black);
	// The text is centred by subtracting half its width from the centre x. Its baseline sits one
	// font descent above the centre, so descenders just reach the line: with descent 3 and centre
	// y 100, the baseline is at 97.
	g.drawString(text, getCenterX() - metrics.stringWidth(text) / 2, getCenterY() - metrics.getDescent());
    }
}
