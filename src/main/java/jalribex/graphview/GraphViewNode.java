package jalribex.graphview;

import java.awt.Color;

/******************************************************************************
* GraphViewNode
*   A node as drawn in the graph view.  Contains information about color,
*   position, width, and height.
*/

public interface GraphViewNode extends GraphViewConstituent {

	public void setBackColor (Color backColor);
	public void setSelBackColor (Color selBackColor);
	public void setHoverBackColor (Color hoverBackColor);
	public void setX (int x);
	public void setY (int y);
	/**
	 * Top-left corner, used as the drag anchor and the edit box origin.
	 */
	public int getX ();
	public int getY ();
	public void setWidth (int width);
	public void setHeight (int height);
	public int getWidth ();
	public int getHeight();
}
