package jalribex.model;

import jalribex.graphview.GraphViewNode;
import jalribex.tableview.BelTableCellRenderer;
import jalribex.util.StringParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Node represents a node in the jalribex system.
 * It implements the GraphViewNode interface.
 */
public class Node extends Constituent implements GraphViewNode {

  /**
   * Position is the top-left corner. Height is never taken from input directly: setDisplayText
   * derives it from the wrapped text, and it stays 0 until that first runs.
   */
  protected int posX, posY;
  protected int width, height;
  protected Font textFont = new Font("Courier", Font.PLAIN, 12);
  protected FontMetrics textFontMetrics;
  protected int textHeight, textAscent, textInset = 5;
  protected Color backColor, textColor;
  protected Color regBackColor = new Color(215, 255, 215), regTextColor = Color.black;
  protected Color selBackColor = Color.yellow, selTextColor = Color.black;
  protected Color hovBackColor = Color.cyan, hovTextColor = Color.black;
  protected ArrayList displayText = new ArrayList();

  /**
   * Creates a new <code>Node</code> instance with empty field values.
   */
  public Node() {
    // Width and height stay 0 and displayText stays empty until setWidth or setText runs
    // setDisplayText.
    super("", "", "", "", "", NEUTRALLY_BELIEVE);
    selBorderColor = Color.black;
    hovBorderColor = Color.black;
    borderColor = regBorderColor;
    backColor = regBackColor;
    textColor = regTextColor;
    borderStroke = regBorderStroke;
    tableCellRenderer = new BelTableCellRenderer();
  }

  /**
   * Creates a new <code>Node</code> instance.
   *
   * @param text a <code>String</code> to be displayed in the node.
   * @param URL a <code>String</code> containing an associated URL
   * @param notes a <code>String</code> containing notes about the node.
   * @param creator a <code>String</code> containing the node creator's name.
   * @param modifier a <code>String</code> containing the node's modifier.
   * @param strength an <code>int</code> strength
   */
  public Node(String text, String URL, String notes, String creator, String modifier, int strength) {
    super(text, URL, notes, creator, modifier, strength);
    selBorderColor = Color.black;
    hovBorderColor = Color.black;
    borderColor = regBorderColor;
    backColor = regBackColor;
    textColor = regTextColor;
    borderStroke = regBorderStroke;
    tableCellRenderer = new BelTableCellRenderer();
  }

  /**
   * Creates a new <code>Node</code> instance.
   *
   * @param text a <code>String</code> to be displayed in the node.
   * @param URL a <code>String</code> URL.
   * @param notes a <code>String</code> containing notes about the node.
   * @param creator a <code>String</code> containing the node creator's name.
   * @param modifier a <code>String</code> containing the node's modifier.
   * @param strength an <code>int</code> strength
   * @param xCoor the x coordinate of the node on the screen
   * @param yCoor the y coordinate of the node on the screen
   * @param width the width of the node.
   */
  public Node(String text,
              String URL,
              String notes,
              String creator,
              String modifier,
              int strength,
              int xCoor,
              int yCoor,
              int width) {
    // The chained constructor leaves layout unset, so display text is computed only after width is
    // stored.
    this(text, URL, notes, creator, modifier, strength);
    posX = xCoor;
    posY = yCoor;
    this.width = width;
    setDisplayText();
  }

  /** Clones the node. */
  public Object clone() {
    // The copy keeps text, position and width, and its height is rebuilt from them. Colours set
    // through the setters are not copied; the copy starts with the field defaults.
    return new Node(text, URL, notes, creator, modifier, strength, posX, posY, width);
  }

  public HashMap getAttributes() {
    HashMap attributes = super.getAttributes();
    // Stored as decimal strings; setAttribute reads them back with Integer.parseInt, which throws
    // NumberFormatException on non-numeric text.
    attributes.put(Project.XCOOR_KEY, getX() + "");
    attributes.put(Project.YCOOR_KEY, getY() + "");
    attributes.put(Project.WIDTH_KEY, getWidth() + "");
    return attributes;
    }
  public void setAttribute(String name, String value) {
    // Shared keys go to the superclass first; only the position and width keys are handled here.
    super.setAttribute(name, value);
    if (name.equals(Project.XCOOR_KEY)) setX(Integer.parseInt(value));
    else if (name.equals(Project.YCOOR_KEY)) setY(Integer.parseInt(value));
    else if (name.equals(Project.WIDTH_KEY)) setWidth(Integer.parseInt(value));
    }
  
  
  /** Set x coordinate of node */
  public void setX(int x) {
    this.posX = x;
    }
    
  /** Set y coordinate of node */
  public void setY(int y) {
    this.posY = y;
    }
    
  /** get x coordinate of node */
  public int getX() {
    return this.posX;
    }
    
  /** get y coordinate of node */
  public int getY() {
    return this.posY;
    }
    
  /** get x coordinate for center of node */
  public int getCenterX() {
    // Integer division rounds down, e.g. posX 10 and width 75 give 47.
    return posX + (width / 2);
    }
    
  /** get y coordinate for center of node */
  public int getCenterY() {
    // Height is 0 until setDisplayText has run.
    return posY + (height / 2);
    }
    
  /** set node width */
  public void setWidth(int width) {
    this.width = width;
    // Width sets the wrap width, so the lines and height are recomputed.
    setDisplayText();
    }
    
  /** set node height */
  public void setHeight(int height) {
    this.height = height;
    }
    
  /** get node width */
  public int getWidth() {
    return width;
    }
    
  /** get node height */
  public int getHeight() {
    return height;
    }
  public void setBackColor(Color color){
    // Only the regular colour changes; it shows after the next deselect(), and getBackColor
    // returns the colour currently in use.
    regBackColor = color;
    }
  public Color getBackColor(){
    return backColor;
  }
  public void setSelBackColor(Color color){
    selBackColor = color;
    }
  public void setTextColor(Color color){
    // Sets the colour in use directly; the next select, deselect or hover replaces it.
    textColor = color;
    }
  public void setSelTextColor(Color color){
    selTextColor = color;
    }
  public void setHoverBackColor(Color color){
    hovBackColor = color;
    }    
  public int getTextInset(){
    return textInset;
  }
  public Font getFont(){
    return textFont;
    }    
  /** set node selected. */
  public void select() {
    borderColor = selBorderColor;
    backColor = selBackColor;
    textColor = selTextColor;
    }
    
  /** set node no longer selected. */
  public void deselect() {
    borderColor = regBorderColor;
    backColor = regBackColor;
    textColor = regTextColor;
    }
    
  /** node is at top of hover path */
  public void promote() {
    // Only the background changes; border and text colours keep their current state.
    backColor = selBackColor;
  }

    /** node is not at top of hover path */
  public void demote() {
    backColor = demotedColor;
  }
    
  /** hover over node. */
  public void hover() {
    // Nothing here restores the previous colours; deselect() returns all three to the regular
    // ones.
    borderColor = hovBorderColor;
    backColor = hovBackColor;
    textColor = hovTextColor;
    }
    
  /** set node text. */
  public void setText(String text) {
    this.text = text;
    setDisplayText();
    }
    
  /** update display text */
  private void setDisplayText() {
    // A throwaway JPanel supplies FontMetrics without needing a displayed component.
    textFontMetrics = new JPanel().getFontMetrics(textFont);
    textHeight = textFontMetrics.getHeight();
    textAscent = textFontMetrics.getAscent();
    // Text wraps inside the inset on both sides, e.g. width 100 leaves 90 pixels per line, with no
    // limit on the number of lines.
    displayText = StringParser.breakString(text, textFontMetrics, width - textInset * 2, Integer.MAX_VALUE);
    // At least one line tall even for empty text. With a line height of 15 and inset 5, three
    // lines give 3*15 + 10 = 55.
    height = Math.max(textFontMetrics.getHeight() + 2 * textInset, displayText.size() * textFontMetrics.getHeight() + 2 * textInset);
    }
    
  /** does this point fall within the node boundaries? */
  public boolean withinBounds(int x, int y) {
    // Strict comparisons, so a point on the border is outside.
    if (x > posX && x < posX + width && y > posY && y < posY + height) return true;
    return false;
    }
    
  /** does this point fall within the weblink? */
  public boolean withinWebGlyph(int x, int y) {
    // A 41 by 12 strip directly above the node's top-left corner, the same area paint uses for the
    // web glyph.
    if (x > posX && x < posX + WEB_GLYPH_WIDTH && y > posY - WEB_GLYPH_HEIGHT && y < posY) return true;
    return false;
    }
    
  /** paint node */
  public void paint(Graphics g) {
    Graphics2D g2d = (Graphics2D)g;
    g2d.setStroke (borderStroke);
    g2d.setColor(backColor);
    g2d.fillRect(posX, posY, width, height);
    g2d.setColor(borderColor);
    g2d.drawRect(posX, posY, width, height);
    g2d.setColor(textColor);
    g2d.setFont(textFont);
    int x = posX + textInset;
    // The first baseline sits one ascent below the top inset; each further line is textHeight
    // lower.
    int y = posY + textAscent + textInset;
    for (int i = 0; i < displayText.size(); i++) g2d.drawString((String)displayText.get(i), x, y + (i * textHeight));
    if (URL.length() > 0) paintWebGlyph(g2d, posX, posY - WEB_GLYPH_HEIGHT);
    }
}
