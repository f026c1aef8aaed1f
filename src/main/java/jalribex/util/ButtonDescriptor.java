/*
 * Holds a button's action command, icon name and tooltip text, each set once and read back through
 * getters.
 */
package jalribex.util;

public class ButtonDescriptor {
  // Stores a description used to build a button within the controlpanel
  private String actionCommand, imageIcon, toolTipText;

  /**
   * Values are stored as given, with no checks, so any of them may be null.
   */
  public ButtonDescriptor( String actionCommand, String imageIcon, 
                           String toolTipText )
  {
    this.actionCommand = actionCommand; 
    this.imageIcon = imageIcon; 
    this.toolTipText = toolTipText;
  }

  public String getActionCommand()
  {
    return( actionCommand );
  }

  public String getImageIcon()
  {
    return( imageIcon );
  }

  public String getToolTipText()
  {
    return( toolTipText );
  } 
}
