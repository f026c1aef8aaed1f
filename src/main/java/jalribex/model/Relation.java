package jalribex.model;

import jalribex.Jalribex4;
import jalribex.graphview.GraphViewRelation;
import jalribex.tableview.BelTableCellRenderer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Relation represents a relation in the jalribex system.
 * It is a type of Constituent and implements the GraphViewRelation interface.
 */
public class Relation extends Constituent implements GraphViewRelation {
  protected Constituent origin, destination;
  /**
   * Shared by every relation. It is compared against a cross product, so the allowed distance from
   * the line shrinks as the line gets longer.
   */
  public static int sensitivity = 3000;
  private ResourceBundle properties = Jalribex4.getResources();
    
  public Relation() {
    // Same default strength as an empty Node.
    super("", "", "", "", "", NEUTRALLY_BELIEVE);
    borderColor = regBorderColor;
    borderStroke = regBorderStroke;
    tableCellRenderer = new BelTableCellRenderer(properties.getString("RELATION_IMAGE"));
    }

  /**
   * Creates a new <code>Relation</code> instance.
   *
   * @param text a <code>String</code> to be displayed in the relation.
   * @param URL a <code>String</code> containing an associated URL
   * @param notes a <code>String</code> containing notes about the relation.
   * @param creator a <code>String</code> containing the relation creator's name.
   * @param modifier a <code>String</code> containing the relation's modifier.
   * @param strength an <code>int</code> strength
   */

  public Relation(String text, String URL, String notes, String creator, String modifier, int strength) {
    super (text, URL, notes, creator, modifier, strength);
    borderColor = regBorderColor;
    borderStroke = regBorderStroke;
    tableCellRenderer = new BelTableCellRenderer(properties.getString("RELATION_IMAGE"));
    }
  
  /** Returns attribute HashMap */
  public HashMap getAttributes() {
    HashMap attributes = super.getAttributes();
    // Origin and destination must both be set, or this throws.
    attributes.put(Project.ORIGIN_GUID_KEY, origin.getGUID());
    attributes.put(Project.DEST_GUID_KEY, destination.getGUID());
    return attributes;
    }
  /** Clones the relation. */
  public Object clone() {
    // The copy has no origin or destination; they must be set before getAttributes, paint or hit
    // testing.
    return new Relation(text, URL, notes, creator, modifier, strength);
    }
    
  /** Get origin constituent */
  public Constituent getOrigin() {
    return origin;
    }
    
  /** Set origin constituent */
  public void setOrigin(Constituent origin) {
    this.origin = origin;
    }
    
  /** Get destination constituent */
  public Constituent getDestination() {
    return destination;
    }
    
  /** Set destination constituent */
  public void setDestination(Constituent destination) {
    this.destination = destination;
    }
    
  /** paint relation between origin and destination */
  public void paint(Graphics g) {
    int ox = getOrigin().getCenterX();
    int oy = getOrigin().getCenterY();
    int dx = getDestination().getCenterX();
    int dy = getDestination().getCenterY();
    Graphics2D g2d = (Graphics2D)g;
    g2d.setColor(borderColor);
    g2d.setStroke(borderStroke);
    g2d.drawLine(ox, oy, dx, dy);
    // A 40 by 12 box centred on the midpoint, the same area withinWebGlyph tests.
    if (URL.length() > 0) paintWebGlyph(g, ((ox + dx) / 2) - HALF_WEB_GLYPH_WIDTH, ((oy + dy) / 2) - HALF_WEB_GLYPH_HEIGHT);
    }

  /** paint relation from origin to the given point */
  public void paint(Graphics g, int posX, int posY) {
    // Draws from the origin to a free point, so no destination is needed.
    int ox = getOrigin().getCenterX();
    int oy = getOrigin().getCenterY();
    Graphics2D g2d = (Graphics2D)g;
    g2d.setColor(borderColor);
    g2d.setStroke(borderStroke);
    g2d.drawLine(ox, oy, posX, posY);
    }
    
  /** return x coordinate for center of relation */
  public int getCenterX() {
    return (origin.getCenterX() + destination.getCenterX()) / 2;
    }

  /** return y coordinate for center of relation */
  public int getCenterY() {
    return (origin.getCenterY() + destination.getCenterY()) / 2;
    }
    
  /** Does this point fall within relation bounds? */
  public boolean withinBounds(int x, int y) {
    int originX = origin.getCenterX();
    int originY = origin.getCenterY();
    int destX = destination.getCenterX();
    int destY = destination.getCenterY();
        
    // must be "close enough" (+/- sensitivity) to the line described by the destination and origin end points.
    if (Math.abs((y - originY) * (destX - x) - ((x - originX) * (destY - y))) < sensitivity) {
      // The bounding-box checks limit the hit to the segment between the endpoints rather than the
      // whole infinite line.
      if (originX <= destX) {
        if (originY <= destY) return ((x >= originX && x <= destX && y >= originY && y <= destY)) ? true : false;
        else return ((x >= originX && x <= destX && y <= originY && y >= destY)) ? true : false;
        }
      else {
        if (originY <= destY) return ((x <= originX && x >= destX && y >= originY && y <= destY)) ? true : false;
        else return ((x <= originX && x >= destX && y <= originY && y >= destY)) ? true : false;
        }
      }
    return false;
    }
    
  /** does this point fall within the weblink? */
  public boolean withinWebGlyph(int x, int y) {
    int originX = origin.getCenterX();
    int originY = origin.getCenterY();
    int destX = destination.getCenterX();
    int destY = destination.getCenterY();
    int xcoor = (originX + destX) / 2;
    int ycoor = (originY + destY) / 2;
    if (x > xcoor - HALF_WEB_GLYPH_WIDTH && x < xcoor + HALF_WEB_GLYPH_WIDTH && y > ycoor - HALF_WEB_GLYPH_HEIGHT && y < ycoor + HALF_WEB_GLYPH_HEIGHT) return true;
    return false;
    }
    
  /** returns notes editor type */
  public int getCellEditorIndex() { return 1; }
}
