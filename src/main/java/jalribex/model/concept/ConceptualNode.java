/*
 * A Node subclass whose clone keeps the runtime class, copying every field the full constructor
 * takes.
 */
package jalribex.model.concept;

import jalribex.model.Node;

/**
 * A concept of a concept map.
 */
public class ConceptualNode extends Node {
    public ConceptualNode() {
    }

    public ConceptualNode(String text, String URL, String notes, String creator, String modifier,
			  int strength, int x, int y, int width) {
	super(text, URL, notes, creator, modifier, strength, x, y, width);
    }

    /**
     * Builds a new object instead of calling super.clone.
     */
    public Object clone() {
	return new ConceptualNode(text, URL, notes, creator, modifier, strength, posX, posY, width);
    }
}
