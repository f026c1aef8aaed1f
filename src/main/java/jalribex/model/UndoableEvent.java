package jalribex.model;

/**
 * Stores enough information about an change to an object to undo that change.
 */
public class UndoableEvent {
  /**
   * Type codes for the type field; nothing in this class checks that a given type is one of them.
   */
  public static final int CHANGE_TEXT = 0;
  public static final int CHANGE_URL = 1;
  public static final int CHANGE_NOTES = 2;
  public static final int CHANGE_CREATOR = 3;
  public static final int CHANGE_MODIFIER = 4;
  public static final int CHANGE_STRENGTH = 5;
  public static final int INSERT_CONSTITUENT = 6;
  public static final int DELETE_CONSTITUENT = 7;
  public static final int REPLACE_CONSTITUENT = 8;
  public static final int MOVE_NODE = 9;
    
  /**
   * Each constructor fills only some fields; the rest stay 0 or null, so readers must know which
   * fields their type sets.
   */
  private String text;
  private int type, xcoor, ycoor;
  private Constituent constituent;
  private Object data;

  /**
   * Creates a new <code>UndoableEvent</code> instance.
   *
   * @param type the type of the event -- should be one of the constant types defined for this class
   * @param constituent the Constituent affected by the event.
   */
  public UndoableEvent(int type, Constituent constituent) {
    this.type = type;
    this.constituent = constituent;
    }

  /**
   * Data is stored as given; its meaning depends on the event type and is not interpreted here.
   */
  public UndoableEvent(int type, Constituent constituent, Object data) {
    this(type, constituent);
    this.data = data;
    } 
 
  /**
   * Creates a new <code>UndoableEvent</code> instance.
   *
   * @param type the type of the event -- should be one of the constant types defined for this class
   * @param constituent the Constituent affected by the event.
   * @param xcoor x coordinate of Constituent.
   * @param ycoor y coordinate of Constituent.
   */
  public UndoableEvent(int type, Constituent constituent, int xcoor, int ycoor) {
    this(type, constituent);
    // Coordinates stay 0 for events built with the other constructors.
    this.xcoor = xcoor;
    this.ycoor = ycoor;
    }

  /**
   * Creates a new <code>UndoableEvent</code> instance.
   *
   * @param type the type of the event -- should be one of the constant types defined for this class
   * @param constituent the Constituent affected by the event.
   * @param text the new text of the Constituent.
   */
  public UndoableEvent(int type, Constituent constituent, String text) {
    this(type, constituent);
    // Text stays null for events built with the other constructors.
    this.text = text;
  } 
   
  /** Get the event type */
  public int getType() {
    return type;
    }
   
  /** Get the Constituent affected by the event */
  public Constituent getConstituent() {
    return constituent;
    }
   
  /** Set the Constituent affected by the event */
  public void setConstituent(Constituent constituent) {
    // Lets a stored event be pointed at a different constituent object after it is created.
    this.constituent = constituent;
    }
   
  /** Get new x coordinate */
  public int getX() {
    return xcoor;
    }
    
  /** Set new x coordinate */
  public void setX(int xcoor) {
    this.xcoor = xcoor;
    }
    
  /** Get new y coordinate */
  public int getY() {
    return ycoor;
    }
    
  /** Set new y coordinate */
  public void setY(int ycoor) {
    this.ycoor = ycoor;
    }
  /** Get new text */
  public String getText() {
    return text;
    }

 /** Get undoable event data */
  public Object getData(){
    return data;
  }
}
