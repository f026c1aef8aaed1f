/*
 * Evidence node for hypotheses, painted as a pink rounded rectangle holding the node's display
 * text lines. A web glyph appears above its top-left corner when the node has a URL. When the
 * shared drawHint flag is on, the word Hypothesis is drawn above the node.
 */
package jalribex.model.evidence;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class HypothesisNode extends EvidenceNode {

	public HypothesisNode ()  {
		super("", "", "", "", "", NEUTRALLY_BELIEVE);
		regBackColor = Color.pink;
		backColor = regBackColor;
	}

	public HypothesisNode(String text, String URL, String notes, String creator, String modifier, int strength)  {
		super(text, URL, notes, creator, modifier, strength);
		regBackColor = Color.pink;
		backColor = regBackColor;
	}

	public HypothesisNode(String text, String URL, String notes, String creator, String modifier, int strength, int x, int y, int width)  {
		super(text, URL, notes, creator, modifier, strength, x, y, width);
		regBackColor = Color.pink;
		backColor = regBackColor;
	}

	public Object clone ()  {
		return new HypothesisNode (text, URL, notes, creator, modifier, strength, posX, posY, width);
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke (borderStroke);
		g2.setColor(backColor);
		// An arc width and height of 15 round the corners. The fill comes before the border so
		// that the outline stays visible.
		g2.fillRoundRect(posX, posY, width, height, 15, 15);
		g2.setColor (borderColor);
		g2.drawRoundRect(posX, posY, width, height, 15, 15);
		g2.setColor(textColor);
		g2.setFont(textFont);
		int yPos = posY + textInset + textAscent;
		int xPos = posX + textInset;
		for(int i = 0; i < displayText.size(); i++) {
			// Each display line sits textHeight below the previous one, starting one ascent below
			// the inset top.
			g2.drawString((String)displayText.get(i), xPos, yPos + i * textHeight);
		}
		xPos = posX + textInset;
		if (URL.length() > 0) {
			paintWebGlyph(g2, posX, posY - WEB_GLYPH_HEIGHT);
			// The hint moves right by the glyph's width so that the two do not overlap when the
			// node has a URL.
			xPos += WEB_GLYPH_WIDTH;
		}
		if (drawHint) {
			drawHint(g2, "Hypothesis", xPos, posY - textInset);
		}
	}
}
