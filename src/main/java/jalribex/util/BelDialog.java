/*
 * Dialog that places itself centred over a component and kept on screen, or in the middle of the
 * screen when no showing window or applet holds that component.
 */
package jalribex.util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDialog;

public class BelDialog
  extends JDialog
{
  public BelDialog(Frame owner, String title, boolean modal) {
    super(owner,title,modal);
  }


  public void centerOver(Component c) {
    Container foundCon = null;

    if (c != null)
      {
        // The component counts as its own container if it is a Window or Applet; otherwise the
        // nearest such ancestor is used.
        if ((c instanceof Window)||(c instanceof Applet))
	  foundCon = (Container)c;
        else
	  {
	    Container con;

	    for (con = c.getParent(); con != null; con = con.getParent()) 
	      if ((con instanceof Window)||(con instanceof Applet))
		{
		  foundCon = con;
		  break;
		}
	  }
      }
  
    if ((((c == null)||(c.isShowing()))&&(foundCon != null)&&(foundCon.isShowing())))
      {
	Dimension cwh = c.getSize();
	Point cloc;

	if (foundCon instanceof Applet) 
	  {
	    // Applets can return coordinates relative to entire screen.
	    cloc = c.getLocationOnScreen();
	  }
	else 
	  {
	    // Other Components return only relative coordinates...
	    cloc = new Point(0, 0);
	    Component dws;

	    // Adds each ancestor's location up to and including the window, so the sum is c's position
	    // in the window's parent's coordinates.
	    for (dws = c; dws != null; dws = dws.getParent()) 
	      {
		Point p = dws.getLocation();
		
		cloc.x += p.x;
		cloc.y += p.y;
		
		if (dws == foundCon) 
		  {
		    break;
		  }
	      }
	  }

	Rectangle dbounds = getBounds();
	// Centres by half the size difference: a 400-wide component at x 100 and a 200-wide dialog
	// give x = 100 + 100 = 200.
	int x = cloc.x + ((cwh.width - dbounds.width) >> 1);
	int y = cloc.y + ((cwh.height - dbounds.height) >> 1);
	Dimension s = getToolkit().getScreenSize();
	
	// A dialog that would run past the bottom is pinned to the bottom edge and moved beside the
	// component: to its right if the component starts in the left half of the screen, else to its
	// left.
	if ((y + dbounds.height) > s.height) 
	  {
	    y = s.height - dbounds.height;
	    x = cloc.x < (s.width >> 1) ? (cloc.x + cwh.width) : (cloc.x - dbounds.width);
	  }
	
	if ((x + dbounds.width) > s.width)
	  {
	    x = s.width - dbounds.width;
	  }
	
	// These last clamps keep the top-left corner on screen even when the dialog is larger than the
	// screen.
	if (x < 0)
	  {
	    x = 0;
	  }
	
	if (y < 0) 
	  {
	    y = 0;
	  }
	
	setLocation(x, y);
      }
    else 
      {
	// No reference to positioned Component so center onscreen.
	Dimension ds = getSize();
	Dimension ss = getToolkit().getScreenSize();
	
	setLocation((ss.width  - ds.width ) / 2, (ss.height - ds.height) / 2);
      }
  }

}
