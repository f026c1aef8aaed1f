package jalribex.graphview;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;

/******************************************************************************
* GraphViewConstituent
*   A constituent as drawn in the graph view.  Contains information about
*   colors, hover and selection state, and hit-testing.
*/

public interface GraphViewConstituent {

	public void setBorderColor (Color borderColor);
	public void setSelBorderColor (Color selBorderColor);
	public void setBorderStrokeStrength (int borderStrokeStrength);
	public void setHoverBorderColor (Color hoverBorderColor);

/** Indicates that the constituent has been selected by the mouse.
* Highlights it in a suitable way for this type of constituent.
*/

	public void select ();

/** Undoes the change made by select()
*/

	public void deselect();
	/**
	 * Highlights for mouse-over; the graph calls deselect() to undo it.
	 */
	public void hover();
	public void showPropEditor(JFrame parent);
	public void paint(Graphics g);
	/**
	 * Hit-test used for pressing, hovering and choosing a relation's destination.
	 */
	public boolean withinBounds(int x, int y);
	/**
	 * Hit-test for the link glyph, which opens the constituent's URL.
	 */
	public boolean withinWebGlyph(int x, int y);
	public int getCenterX();
	public int getCenterY();	
}
