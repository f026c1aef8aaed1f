package jalribex.graphview;

import java.awt.Graphics;

/**
 * An interface for requirements that classes representing graph
 * relations in the graph view should meet.
 */
public interface GraphViewRelation extends GraphViewConstituent {

	/**
	 * Makes the constituent paint itself on the graph.  The constituent
	 * does this rather than the JalribexGraph since the graph does not
	 * need to have knowledge of things like what fonts to use, what
	 * colors to use, etc.
	 *
	 * @param g A graphics object onto which the constituent paints itself.
	 * @param graphWidth The width of the graph on which the constituent
	 * is painting itself.
	 * @param graphHeight The height of the graph on which the constituent
	 * is painting itself.
	 */
	public void paint(Graphics g, int graphWidth, int graphHeight);
}
