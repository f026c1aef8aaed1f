/*
 * Defines the node drawn as a filled, bordered rectangle holding its wrapped text lines, with a
 * web glyph above the box when a URL is set and an optional "Data" hint. All three constructors
 * start from the regular background color, and clone keeps the position and width.
 */
package jalribex.model.evidence;

import java.awt.Graphics;
import java.awt.Graphics2D;

public class DataNode extends EvidenceNode
{
    public DataNode()
    {
        super("", "", "", "", "", NEUTRALLY_BELIEVE);

        // paint fills with backColor, so each constructor sets it from regBackColor before the
        // node is first drawn.
        backColor = regBackColor;
    }

    public DataNode(String text, String URL, String notes, String creator, String modifier, int strength)
    {
        super(text, URL, notes, creator, modifier, strength);

        backColor = regBackColor;
    }

    public DataNode(String text, String URL, String notes, String creator, String modifier, int strength, int posX, int posY, int width)
    {
        super(text, URL, notes, creator, modifier, strength, posX, posY, width);

        backColor = regBackColor;
    }
    
    public Object clone()
    {
        return new DataNode(text, URL, notes, creator, modifier, strength, posX, posY, width);
    }

    public void paint(Graphics g)
    {
        Graphics2D g2D = (Graphics2D)g;

        g2D.setStroke(borderStroke);

        g2D.setColor(backColor);
        g2D.fillRect(posX, posY, width, height);
        g2D.setColor(borderColor);
        g2D.drawRect(posX, posY, width, height);
        g2D.setColor(textColor);
        g2D.setFont(textFont);
        int xPos = posX + textInset;
        // The first baseline sits textAscent below the inset top edge, and line i sits i *
        // textHeight lower; with inset 4, ascent 12 and height 16, the second line's baseline is
        // posY + 32.
        int yPos = posY + textAscent + textInset;
        for (int i = 0; i < displayText.size(); i++)
        {
            g2D.drawString((String)displayText.get(i), xPos, yPos + i * textHeight);
        }
        // xPos goes back to the left inset because the hint starts there, moved right by the glyph
        // width only when a glyph is painted above the box.
        xPos = posX + textInset;

        if (URL.length() > 0)
        {
            paintWebGlyph(g2D, posX, posY - WEB_GLYPH_HEIGHT);
            xPos += WEB_GLYPH_WIDTH;
        }
        if (drawHint)
        {
            drawHint(g2D, "Data", xPos, posY - textInset);
        }
    }
}
