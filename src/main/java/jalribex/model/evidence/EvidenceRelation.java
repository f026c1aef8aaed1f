/*
 * Shared drawing, hit testing and property-table behavior for the evidence relation types. A
 * relation is drawn as a straight line between its endpoint centers, with a 30-pixel circle at the
 * midpoint that holds a one-character label from the subclass, such as "+" from ForRelation. The
 * circle is filled when the relation has text and hollow otherwise. withinBounds and
 * withinWebGlyph mirror the painted circle and web glyph positions, so any change to the drawing
 * offsets must be made in both places. The property table gains strength and type rows, handled as
 * in EvidenceNode but swapping in relation classes.
 */
package jalribex.model.evidence;

import jalribex.Jalribex4;
import jalribex.model.Relation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public abstract class EvidenceRelation extends Relation {
    /**
     * Bold 28-point Courier for the single label character. The -8 and +9 offsets used when
     * drawing it assume this size.
     */
    protected static final int FONT_SIZE = 28;
    protected static final Font font = new Font("Courier", Font.BOLD, FONT_SIZE);
    /**
     * True when the relation has non-empty text. The constructor and setText keep it current, and
     * it selects the filled circle in both paint methods.
     */
    private boolean associatedText;
    /**
     * HALF_CIRCLE_DIAMETER must stay half of DEFAULT_CIRCLE_DIAMETER, because the circle is drawn
     * from the center minus half and hit-tested by radius.
     */
    private static final int DEFAULT_CIRCLE_DIAMETER = 30;
    private static final int HALF_CIRCLE_DIAMETER = 15;
    private ResourceBundle properties;

    public EvidenceRelation(String text, String URL, String notes, String creator, String modifier, int strength) {
        super(text, URL, notes, creator, modifier, strength);
        properties =  Jalribex4.getResources();
        // The text must not be null, since equals is called on it.
        associatedText = !text.equals("");
    }

    public void setText(String text) {
        super.setText(text);
        associatedText = !text.equals("");
    }

/* draws the line with a labelled circle at its midpoint */

	public void paint(Graphics g, String subChar)
	{
		int xOrig = getOrigin().getCenterX();
		int yOrig =  getOrigin().getCenterY();
		int xDest = getDestination().getCenterX();
		int yDest = getDestination().getCenterY();
		Graphics2D gr = (Graphics2D)g;
		gr.setColor(borderColor);
		gr.setStroke(borderStroke);
		gr.drawLine(xOrig, yOrig, xDest, yDest);
		// Worked example: endpoints centered at (0, 0) and (100, 40) give a midpoint of (50, 20).
		// The circle's bounding box then starts at (35, 5), and the label is drawn at (42, 29).
		int xAttr = (xOrig + xDest) / 2;
		int yAttr = (yOrig + yDest) / 2;
        // The circle is drawn after the line so that it covers the middle of the line.
        if(associatedText)        {
            gr.setColor(borderColor);
            gr.fillOval(xAttr - HALF_CIRCLE_DIAMETER, yAttr - HALF_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
        } else       {
            // In the hollow case, a white fill goes first to hide the line, and then the outline
            // is drawn in the border color.
            gr.setColor(Color.white);
            gr.fillOval(xAttr - HALF_CIRCLE_DIAMETER, yAttr - HALF_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
            g.setColor(borderColor);
            gr.drawOval(xAttr - HALF_CIRCLE_DIAMETER, yAttr - HALF_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
        }
		gr.setColor(Color.black);
		gr.setFont(font);
		gr.drawString(subChar, xAttr - 8, yAttr + 9);
		// The web glyph's top-left corner is 30 pixels left of and above the midpoint, which is
		// the same box that withinWebGlyph tests.
		if(URL.length() > 0)
			paintWebGlyph(g, xAttr - 30, yAttr - 30);
	}

/* draws from the origin to the given point, with the labelled circle halfway */

	public void paint(Graphics g, int xAttr, int yAttr, String subChar) {
		// super.paint draws the line to the free point. The circle and label then go midway
		// between the origin's center and that point, and no web glyph is drawn in this form.
		super.paint(g, xAttr, yAttr);
		int xOrig = origin.getCenterX();
		int yOrig = origin.getCenterY();
		int xCircUL = (xOrig + xAttr) / 2 - HALF_CIRCLE_DIAMETER;
		int yCircUL = (yOrig + yAttr) / 2 - HALF_CIRCLE_DIAMETER;
		Graphics2D g2 = (Graphics2D)g;
        if(associatedText)        {
            g2.setColor(borderColor);
            g2.fillOval(xCircUL, yCircUL, DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
        } else        {
            g2.setColor(Color.white);
            g2.fillOval(xCircUL, yCircUL, DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
            g.setColor(borderColor);
            g2.drawOval(xCircUL, yCircUL, DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
        }
		g2.setColor(Color.black);
		g2.setFont(font);
		g2.drawString(subChar, (xOrig + xAttr) / 2 - 8, (yOrig + yAttr) / 2 + 9);
	}

    public void showPropEditor(JFrame jframe)    {
        new EvidenceConstituentPropertyEditor(jframe, properties.getString("EDIT_PROPERTIES"), this).showEditor();
    }

/* also hits inside the circle at the center of the relation */

    public boolean withinBounds(int xAttr, int yAttr)    {

        // The line test runs first. Failing that, a point strictly less than 15 pixels from
        // getCenterX/getCenterY counts as a hit. With the center at (50, 20), the point (60, 20)
        // is 10 away and hits, while (65, 20) is exactly 15 away and misses.
        if(super.withinBounds(xAttr, yAttr))
            return true;
        int xCircCent = getCenterX();
        int yCircCent = getCenterY();
        double dist = Math.sqrt(Math.pow(xCircCent - xAttr, 2D) + Math.pow(yCircCent - yAttr, 2D));
        if(dist < HALF_CIRCLE_DIAMETER)
            return true;
        else
            return false;
    }

/* the web glyph sits above and to the left of the center circle */

	public boolean withinWebGlyph(int xAttr, int yAttr)	{
		// The midpoint is recomputed from the endpoint centers. The box spans WEB_GLYPH_WIDTH by
		// WEB_GLYPH_HEIGHT starting 30 pixels up and to the left, and the bounds are strict, so
		// points on its edges do not hit.
		int centX = (origin.getCenterX() + destination.getCenterX()) / 2;
		int centY = (origin.getCenterY() + destination.getCenterY()) / 2;
		if(xAttr > centX - 30 && xAttr < centX - 30 + WEB_GLYPH_WIDTH && yAttr > centY - 30 && yAttr < centY - 30 + WEB_GLYPH_HEIGHT)		
		     return true;
        else
	         return false;
    }

/* NodeTableModel extensions */

    public int getRowCount()    {
        // The same two extra rows as in EvidenceNode: strength at index 5 and type after it.
        return super.getRowCount() + 2;
    }

    public Object getValueAt(int r, int c)    {
        if(r < 5)        {
            return super.getValueAt(r, c);
        }

        if(c == 0)        {
            if(r == 5)
                return properties.getString("STRENGTH") + properties.getString("COLON");
            else
                return properties.getString("TYPE") + properties.getString("COLON");
        }
        // For the type row, the relation itself is returned rather than text.
        if(r == 5)
            return String.valueOf(getStrength());
        else
            return this;
    }

    public void setValueAt(Object value, int r, int c)    {
        if(r < 5)	{   // there are 5 core fields - they can directly edit themselves
                super.setValueAt(value, r, c);
            return;
            }
        if(r == 5)        {   // belief strength
            // Strength labels map to the same constants as in EvidenceNode. The host must be an
            // EvidenceModel, and text that matches no label changes nothing.
            String strength = (String)value;

            if(strength.equals(properties.getString("STRONGLY_BELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, STRONGLY_BELIEVE, getStrength());
                return;
            }

            if(strength.equals(properties.getString("MODERATELY_BELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, MODERATELY_BELIEVE, getStrength());
                return;
            }

            if(strength.equals(properties.getString("NEUTRALLY_BELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, NEUTRALLY_BELIEVE, getStrength());
                return;
            }
            if(strength.equals(properties.getString("MODERATELY_DISBELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, MODERATELY_UNBELIEVE, getStrength());
                return;
            }
            if(strength.equals(properties.getString("STRONGLY_DISBELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, STRONGLY_UNBELIEVE, getStrength());
                return;
            }

        } else        {
            String type = (String)value;
            Relation newRelation = null;
            // Picking the type already in use returns before any replacement.
            if(type.equals(properties.getString("FOR_RELATION")))            {
                if(this instanceof ForRelation)                {
                    return;
                }
                newRelation = new ForRelation();
            } else       
            if(type.equals(properties.getString("AGAINST_RELATION")))            {
                if(this instanceof AgainstRelation)                {
                    return;
                }
                newRelation = new AgainstRelation();
            } else
            if(type.equals(properties.getString("UNSPECIFIED_RELATION")))            {
                if(this instanceof UnspecifiedRelation)                {
                    return;
                }
                newRelation = new UnspecifiedRelation();
            }
            hostModel.cloneRelationProps(this, newRelation);
            // Origin and destination are set explicitly after cloneRelationProps so that the
            // replacement joins the same two constituents. The replacement is then swapped in and
            // selected through hostModel.
            newRelation.setOrigin(getOrigin());
            newRelation.setDestination(getDestination());
            hostModel.replaceRelation(this, newRelation);
            hostModel.setSelection(newRelation, null);
        }
    }
}
