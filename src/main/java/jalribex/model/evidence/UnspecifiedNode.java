/*
 * Draws an evidence node of unspecified kind with a white background and a dashed border whose
 * width follows its strength. paint fills and outlines a rectangle, stacks the display text lines
 * inside it, puts a web glyph above the top-left corner when the URL is non-empty, and can add an
 * "Unspecified" hint label. paintOld instead fits a Cloud shape to the node bounds, draws its
 * outline and then fills it. Each constructor sets regBackColor and backColor to white after the
 * superclass call, overriding whatever the superclass set.
 */
package jalribex.model.evidence;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class UnspecifiedNode extends EvidenceNode
{
    /**
     * Only paintOld uses this shape, and it resets and re-bounds it on every call, so nothing
     * carries over between paints.
     */
    private Cloud cloud;

    public UnspecifiedNode () {
	super ("", "", "", "", "", NEUTRALLY_BELIEVE);
	regBackColor = Color.white;
	backColor = regBackColor;
	cloud = new Cloud ();
    }

    public UnspecifiedNode (String text, String URL, String notes, String creator, String modifier, int strength) {
	super (text, URL, notes, creator, modifier, strength);
	regBackColor = Color.white;
	backColor = regBackColor;
	cloud = new Cloud ();
    }

    public UnspecifiedNode (String text, String URL, String notes, String creator, String modifier, int strength,
			    int posX, int posY, int width) {
	super (text, URL, notes, creator, modifier, strength, posX, posY, width);
	regBackColor = Color.white;
	backColor = regBackColor;
	cloud = new Cloud ();
    }

    /**
     * Only text, URL, notes, creator, modifier, strength, position and width are passed; every
     * other field gets whatever the nine-argument constructor gives it.
     */
    public Object clone () 
    {
	return new UnspecifiedNode (text, URL, notes, creator, modifier, 
				    strength, posX, posY, width);
    }

    /**
     * The strength is used directly as the line width in pixels: strength 3 gives a 3-pixel border
     * dashed 10 on, 5 off. Both the regular and the current stroke are replaced.
     */
    public void setStrength (int newStrength) {
	strength = newStrength;
	float[] dashes = {10, 5, 10, 5};
	regBorderStroke = new BasicStroke (newStrength, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashes, 0);
	borderStroke = regBorderStroke;
    }

    public void paintOld (Graphics gr) {
	final Graphics2D g2 = (Graphics2D) gr;
	g2.setStroke (borderStroke);
	g2.setColor (backColor);
	// The outline is drawn before the fill, so the fill paints over the inner part of the border.
	cloud.reset ();
	cloud.setBounds (posX, posY, width, height);
	cloud.setBorder ();

	g2.setColor (borderColor);
	g2.draw (cloud);

	cloud.fillShape ();
	g2.setColor (backColor);
	g2.fill (cloud);
	g2.setColor (textColor);
	g2.setFont (textFont);
	// The first baseline is posY + textAscent + textInset, and each later line is textHeight
	// lower. With inset 4, ascent 10 and height 14, the baselines fall at posY+14, posY+28, and so
	// on.
	final int startX = posX + textInset;
	final int startY = posY + textAscent + textInset;
	for (int i=0; i<displayText.size (); i++) {
	    final String nextStr = (String)displayText.get (i);
	    g2.drawString (nextStr, startX, startY + (i * textHeight));
	}

	if (URL.length () > 0)
	   paintWebGlyph (g2, posX, posY - WEB_GLYPH_HEIGHT);
    }

    public void paint (Graphics gr) 
    {
	final Graphics2D g2 = (Graphics2D)gr;
	g2.setStroke (borderStroke);

	g2.setColor (backColor);
	// The fill comes first so that drawing it does not cover the outline.
	g2.fillRect (posX, posY, width, height);
	
	g2.setColor (borderColor);
	g2.drawRect (posX, posY, width, height);

	g2.setColor (textColor);
	g2.setFont (textFont);
	final int startX = posX + textInset;
	final int startY = posY + textAscent + textInset;
	for (int i=0; i<displayText.size (); i++) {
	    final String nextStr = (String)displayText.get (i);
	    g2.drawString (nextStr, startX, startY + (i * textHeight));
	}

        // The hint starts at the text inset. It moves right by one glyph width when a glyph is
        // drawn, so the two do not overlap above the node.
        int x = startX;
        if (URL.length () > 0) {
	   paintWebGlyph (g2, posX, posY - WEB_GLYPH_HEIGHT);
           x += WEB_GLYPH_WIDTH;
        }

        // posY - textInset puts the hint just above the node's top edge.
        if (drawHint)
           drawHint (g2, "Unspecified", x, posY - textInset);
    }


}
