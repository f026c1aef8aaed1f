package jalribex.graphview;

import jalribex.BelPopupMenu;
import jalribex.Jalribex4;
import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.ModelObserver;
import jalribex.model.Node;
import jalribex.model.Relation;
import jalribex.model.UndoableEvent;
import jalribex.util.BrowserLauncher;
import jalribex.util.DragDropManager;
import jalribex.util.DropTarget;
import jalribex.util.IllegalDropException;

import edu.quaradex.ics.lilt.util.ObjectFactory;
import edu.quaradex.ics.lilt.util.ResourceLoader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/***************************************************************************************************************************
*   This class represents the graphical area in the top part of the Jalribex window.  Must be kept in synch
*   with the model and with other GraphViewPanel objects.  Implements the appropriate listeners for graph activity.
*/

public class JalribexGraph extends JPanel implements DropTarget, MouseMotionListener, MouseListener, KeyListener, FocusListener, ModelObserver, Printable {

	
// Class fields ********************************************************************************************************** 
	
	private Model model;					// Reference to the model (used to store and retrieve data)
	private Dimension size = new Dimension(1000, 1000);
	private int diffX;						// Used in determining coordinates during a drag
	private int diffY;						// Used in determining coordinates during a drag

	/**
	 * Non-null only while a node is being moved by a plain drag.
	 */
	private GraphViewNode draggedNode = null;					// The node currently being dragged

	private Constituent pressedConstituent = null;			// The constituent currently hit if the mouse is pressed.  
															// null if none is pressed.
	private GraphViewRelation newRelation = null;			// New relation if one is being added
	private boolean addingRelation = false;
	private String relationType;
	private int newRelationDestX;					// Location of the destination end of a relation being added
	private int newRelationDestY;

	private Constituent hoverConstituent = null;		// The constituent the mouse is hovering over

	private Cursor cursorRelation = null;	// Cursors -- faster for using repeatedly

	protected JFrame parent;
	protected GraphViewPanel container;	// The panel containing this graph view

	protected DragDropManager dropMan;	// The manager object that handles drag-and-drops
	/**
	 * Non-null only during a shift-drag handed to the drop manager.
	 */
	private Object dragDropObject = null;	// The object being dragged
	
	private JTextArea editBox;		// Text area to use for in-place editing of node text
	/**
	 * Used to detect a changed text and to restore it on Escape.
	 */
	private String beginEditText;	// Node's text at the time edit mode is accessed
	private Node editNode;			// The node be modified

	private BelPopupMenu popupMenu = new BelPopupMenu();		// Right-click popup menu

	private ResourceBundle properties = Jalribex4.getResources();

	private UndoableEvent undoableEvent = new UndoableEvent(UndoableEvent.MOVE_NODE, null, 0, 0);

// JalribexGraph constructor ********************************************************************************************* 
	
/** Constructor -- pass in the model, this window's JFrame, and the container GraphViewPanel
* @param model Model
* @param parent JFrame
* @param container GraphViewPanel
*/
	
	public JalribexGraph (Model model, JFrame parent, GraphViewPanel container) {
		super();
		this.model = model;
		this.parent = parent;
		this.container = container;
		// The owning frame handles drags between graphs, as it does for the project tree.
		dropMan = (DragDropManager)parent;
		// Null layout lets the edit box be placed with setBounds.
		setLayout(null);
		addMouseMotionListener(this);
		addMouseListener(this);
		cursorRelation = ResourceLoader.getCursor(properties.getString("RELATION_CURSOR"), new Point (0, 0), "relation cursor");
		editBox = new JTextArea();
		editBox.setLineWrap(true);
		editBox.setWrapStyleWord(true);
		// The edit box shares this graph's key listener; keyReleased tells the two sources apart.
		editBox.addKeyListener(this);
		editBox.addFocusListener(this);
		addKeyListener(this);
	}
	
// setHover method  ********************************************************************************************* 
	
/** Sets the hover constituent, deselecting the one currently hovered-over, if any.
* @param hoverConstituent Constituent
*/
	
	private void setHover (Constituent hoverConstituent) {
		// The previous hover is returned to its plain look before the new one is highlighted.
		if (this.hoverConstituent != null)
			this.hoverConstituent.deselect();
		this.hoverConstituent = hoverConstituent;
		if (this.hoverConstituent != null)
			this.hoverConstituent.hover();
	}

// locateHover method  ********************************************************************************************* 
	
/** Locates the constituent the cursor is currently hovering over.
* @param event MouseEvent
*/
	
	private void locateHover (MouseEvent event) {
		int x = event.getX();
		int y = event.getY();

		Constituent selectedConstituent = model.getSelection();
		// Reverse order finds the node drawn last, which is on top. Nodes are tested before
		// relations because they are painted over them.
		Iterator e = model.nodesReverse();
		while (e.hasNext()) {
			GraphViewConstituent nextConstituent = (GraphViewConstituent)e.next();
			if (nextConstituent.withinBounds(x, y)) {
				// The selected constituent is never made the hover, since setHover would later
				// deselect it and drop its selection highlight.
				if ((nextConstituent != hoverConstituent) && (nextConstituent != selectedConstituent)) {
					setHover((Constituent)nextConstituent);
					repaint();					
				}
				// Stops at the first hit, so an unchanged hover causes no repaint.
				return;
			}
		}		
		e = model.relationsReverse();
		while (e.hasNext()) {
			GraphViewConstituent nextConstituent = (GraphViewConstituent)e.next();
			if (nextConstituent.withinBounds(x, y)) {
				if ((nextConstituent != hoverConstituent) && (nextConstituent != selectedConstituent)) {
					setHover((Constituent)nextConstituent);
					repaint();
				}
				return;
			}
		}
		setHover(null);
		repaint();
	}

// mouseClicked method (MouseListener)  ********************************************************************************************* 
	
/** Used to bring up web pages for links and in-place text editing on single-click.
* @param event MouseEvent
*/
	
	public void mouseClicked (MouseEvent event) {
		// pressedConstituent comes from mousePressed, so a click on a node always opens the editor
		// rather than following its link.
		if (pressedConstituent instanceof Node) {
			/* in-place node text editing */
			Node gvn = (Node)pressedConstituent;
			editNode = gvn;
			// The editor sits inside the border and text inset. A node at x=100, width=120 with
			// inset 5 gives a box at x=105, width 110.
			editBox.setBounds(gvn.getX() + gvn.getTextInset(), gvn.getY() + gvn.getStrength(), gvn.getWidth() - 2*gvn.getTextInset(), gvn.getHeight() - 2*gvn.getStrength());
			editBox.setBackground(gvn.getBackColor());
			editBox.setText(gvn.getText());
			editBox.setFont(gvn.getFont());
			beginEditText = gvn.getText();
			if (editBox.getParent() != this) add(editBox);
			editBox.grabFocus();
			repaint();
			return;
		}

		int x = event.getX();
		int y = event.getY();

		// Reached only when the press did not land on a node.
		Iterator e = model.nodesReverse();
		while (e.hasNext()) {
			GraphViewConstituent nextConstituent = (GraphViewConstituent)e.next();
			if (nextConstituent.withinWebGlyph(x, y)) {
				Constituent gc = (Constituent)nextConstituent;
				try {
					String linkString = gc.getURL();
					if (!gc.getURL().equals(""))
						BrowserLauncher.openURL(linkString);
				} catch (IOException E) {}
				return;
			}
		}		
		e = model.relationsReverse();
		while (e.hasNext()) {
			GraphViewConstituent nextConstituent = (GraphViewConstituent)e.next();
			if (nextConstituent.withinWebGlyph(x, y)) {
				Constituent gc = (Constituent)nextConstituent;
				try {
					if (!gc.getURL().equals(""))
						BrowserLauncher.openURL(gc.getURL());
				} catch (IOException E) {}
				return;
			}
		}
	}

// intoEditMode method  ********************************************************************************************* 
	
/** Used to bring a node into edit mode (as opposed to just being selected or moved).
* @param node Node
*/
	
	public void intoEditMode (Node node) {
		// Same setup as click editing in mouseClicked; keep the two in step.
		editNode = node;
		editBox.setBounds(node.getX() + node.getTextInset(), node.getY() + node.getStrength(), node.getWidth() - 2*node.getTextInset(), node.getHeight() - 2*node.getStrength());
		editBox.setBackground(node.getBackColor());
		editBox.setText(node.getText());
		editBox.setFont(node.getFont());
		beginEditText = node.getText();
		if (editBox.getParent() != this) add(editBox);
		editBox.grabFocus();
		repaint();
	}
	
// mouseReleased method (MouseListener)  ********************************************************************************************* 
	
/** Ends a drag or a relation-add.
* @param event MouseEvent
*/
	
	public void mouseReleased (MouseEvent event) {

		// Cleared on every release so the next drag starts a new move and records a new undo
		// position.
		draggedNode = null;
		
		int x = event.getX();
		int y = event.getY();
		Constituent destination = null;

		/* Ending a drag */

		if (dragDropObject != null) {
			Point gridLocation = getLocationOnScreen();
			// The drop manager works in screen coordinates; drop() converts them back to this
			// panel's coordinates.
			dropMan.forwardDrop((int)gridLocation.getX() + x, (int)gridLocation.getY() + y, dragDropObject);
			dragDropObject = null;
		}
		
		/* Ending a relation-add */

		else if (addingRelation && (newRelation != null)) {
			boolean relationMade = false;
			Iterator e = model.nodesReverse();
			while (e.hasNext()) {
				GraphViewConstituent nextConstituent = (GraphViewConstituent)e.next();
				// The origin is excluded, so a relation never ends on its own start. Nodes are
				// tried before relations.
				if (nextConstituent.withinBounds(x, y) && (((Relation)newRelation).getOrigin() != nextConstituent)) {
					relationMade = true;
					destination = (Constituent)nextConstituent;
					break;
				}
			}		
			if (!relationMade) {
				e = model.relationsReverse();
				while (e.hasNext()) {
					GraphViewConstituent nextConstituent = (GraphViewConstituent)e.next();
					if (nextConstituent.withinBounds(x, y) && (((Relation)newRelation).getOrigin() != nextConstituent)) {
						relationMade = true;
						destination = (Constituent)nextConstituent;
						break;
					}
				}
			}
			if (relationMade) {
				((Relation)newRelation).setDestination(destination);
				model.insertRelation((Relation)newRelation);
				setHover(null);
				model.setSelection((Constituent)newRelation, null);  // Select the new relation
				container.detoggleRelationButtons(null);				// ..and redraw button-select pane..
				addRelationMode("", false);				// Reset mouse cursor
			}
			// A release over nothing discards the relation but leaves relation-add mode on.
			newRelation = null;
			repaint();
		}
		else if ((pressedConstituent != null) && event.isPopupTrigger())
			popupMenu.showConstituentPopup(model, pressedConstituent, this, parent, event.getX(), event.getY());
		else
			undoableEvent = new UndoableEvent (UndoableEvent.MOVE_NODE, null, 0, 0);	// Clean up before next move
	}
	
	
// mouseDragged method (MouseMotionListener)  ********************************************************************************************* 
	
/** Moves a node in response to a mouse drag event.
* @param event MouseEvent
*/
	
	public void mouseDragged (MouseEvent event) {
		int x = event.getX();
		int y = event.getY();
		
		// An open in-place edit is committed and closed before any drag, with the starting text
		// passed along.
		if (editBox.getParent() == this) {
			if (!editNode.getText().equals(beginEditText)) model.setConstituentText(editNode, editNode.getText(), beginEditText);			
			remove (editBox);
		}
		
		if (addingRelation) {
			if (newRelation != null) {
				locateHover(event);
				newRelationDestX = x;
				newRelationDestY = y;		
			}
			else if (pressedConstituent != null) { // Pressed and dragged?
				// The relation is created on the first drag from a pressed constituent, not on the
				// press itself.
				try {
					newRelation = (GraphViewRelation)ObjectFactory.createObject(relationType);
				} catch (Exception E) {}
				((Relation)newRelation).setOrigin(pressedConstituent);
				newRelationDestX = x;
				newRelationDestY = y;
			}
		}
		
		else if (dragDropObject != null) {
			// During a shift-drag the motion is forwarded to the glass pane, converted to its
			// coordinates.
			MouseEvent glassPaneEvent = SwingUtilities.convertMouseEvent(this, event, parent.getGlassPane());
			parent.getGlassPane().dispatchEvent(glassPaneEvent);}
		
		else {
			// The cursor is clamped to the fixed 1000x1000 canvas. For example, x=-20 becomes 0
			// and x=1200 becomes 1000.
			if (x < 0) x = 0;
			if (y < 0) y = 0;
			if (x > size.getWidth()) x = (int)size.getWidth();
			if (y > size.getHeight()) y = (int)size.getHeight();

			if (draggedNode != null) {
				// The grab offset is kept, so the node does not jump. Pressed at x=130 on a node
				// at x=100 gives diffX=30, and dragging to 200 puts the node at 170.
				model.setNodePosition(draggedNode, x - diffX, y - diffY);
			}

			else if (pressedConstituent instanceof GraphViewNode) {  // New drag
				if (event.isShiftDown()) {
					// Shift-drag moves a clone through the drop manager and leaves the original
					// node in place.
					dragDropObject = (((Node)pressedConstituent).clone());
					dropMan.startDrag(dragDropObject, event);
				} else { // keep track of old values in case of undo
					// The start position is recorded once, at the first drag event, so undo
					// returns the node to where it was before the whole drag.
					draggedNode = (GraphViewNode)pressedConstituent;
					diffX = x - draggedNode.getX();
					diffY = y - draggedNode.getY();
					undoableEvent.setConstituent((Constituent) draggedNode);
					undoableEvent.setX(draggedNode.getX()); undoableEvent.setY(draggedNode.getY());
					model.addUndoableEvent(undoableEvent);
					model.setUndoMark();
				}
			}
		}
	}

// mouseMoved method (MouseMotionListener)  ********************************************************************************************* 
	
/** Sets the highlighted constituent as the cursor moves.
* @param event MouseEvent
*/
	
	public void mouseMoved (MouseEvent event) {
		locateHover(event);
	}
	
// mousePressed method (MouseListener)  ********************************************************************************************* 
	
/** Determines if the mouse-press is up to a node.
* @param event MouseEvent
*/
	
	public void mousePressed(MouseEvent event) {
		// Focus is needed so the Delete key reaches keyReleased.
		grabFocus();
		int x = event.getX();
		int y = event.getY();

		pressedConstituent = null;
		Iterator i = model.nodesReverse();
		while (i.hasNext()) {
			Constituent nextConstituent = (Constituent)i.next();
			if (nextConstituent.withinBounds(x, y)) {
				pressedConstituent = nextConstituent;
				break;
			}
		}
		if (pressedConstituent == null) {
			i = model.relationsReverse();
			while (i.hasNext()) {
				Constituent nextConstituent = (Constituent)i.next();
				if (nextConstituent.withinBounds(x, y)) {
					pressedConstituent = nextConstituent;
					break;
				}
			}
		}
		
		if (pressedConstituent != null)
			setHover(null);
		// Pressing empty space sets the selection to null, clearing it.
		model.setSelection(pressedConstituent, null);

		if (pressedConstituent != null) {
			if (event.isPopupTrigger())
				popupMenu.showConstituentPopup(model, pressedConstituent, this, parent, event.getX(), event.getY());
		}
	}

// mouseEntered, mouseExited methods (MouseListener)  ********************************************************************************************* 
	
	public void mouseEntered (MouseEvent event) {}
	public void mouseExited (MouseEvent event) {}
	
// keyReleased method (KeyListener)  ********************************************************************************************* 
	
/** Deletes the selection if the user presses the delete key.
* @param event KeyEvent
*/
	
	public void keyReleased (KeyEvent event) {
		if (event.getSource() == editBox) {
			switch (event.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					try {
						// The text is already live in the model, so this only commits when it
						// differs from the starting text, and gives the starting text too.
						if (!editNode.getText().equals(beginEditText)) model.setConstituentText(editNode, editNode.getText(), beginEditText);			
						if (editBox.getParent() == this) remove (editBox);
						// The graph takes the focus back, so the Delete key still reaches it.
						grabFocus();
					} catch (Exception E) {}
					repaint();
					break;
				case KeyEvent.VK_ESCAPE:
					try {
						if (editBox.getParent() == this) remove (editBox);
						grabFocus();
					} catch (Exception E) {}
					// Escape puts back the text from when editing began, undoing the per-key
					// updates.
					model.setConstituentText(editNode, beginEditText);
					break;
				default:
					// Every key writes straight to the model, and the box bounds are then
					// recomputed from the node so the editor follows the node's current size.
					model.setConstituentText(editNode, editBox.getText());
					editBox.setBounds(editNode.getX() + editNode.getTextInset(), editNode.getY() + editNode.getStrength(), editNode.getWidth() - 2*editNode.getTextInset(), editNode.getHeight() - 2*editNode.getStrength());
			}
		}
		else if ((model.getSelection() != null) && (event.getKeyCode() == KeyEvent.VK_DELETE))
			model.deleteSelected();
	}
	
/** Presently unused.
* @param event KeyEvent
*/
	public void keyTyped (KeyEvent event) {
	}

/** Presently unused.
* @param event KeyEvent
*/
	public void keyPressed (KeyEvent event) {}
	
	
// focusLost, focusGained methods (FocusListener)  ********************************************************************************************* 
	
	public void focusLost (FocusEvent event) {
		// Only the edit box registers this listener, so focus loss always means the editor lost
		// focus. The edit is committed as in mouseDragged.
		if (editBox.getParent() == this) {
			if (!editNode.getText().equals(beginEditText)) model.setConstituentText(editNode, editNode.getText(), beginEditText);			
			remove (editBox);
		}
		repaint();
	}
	
/** Presently unused.
* @param event FocusEvent
*/
	public void focusGained (FocusEvent event) {}
	
// paint method  ********************************************************************************************* 

/**
* @param g Graphics
*/

	public void paint (Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.black);

		// Relations are painted first so nodes cover their ends.
		Iterator i = model.relationsReverse();
		while (i.hasNext()) {
			GraphViewConstituent nextConstituent = (GraphViewConstituent)i.next();
			nextConstituent.paint(g);
		}

		i = model.nodes();
		while (i.hasNext()) {
			GraphViewConstituent nextConstituent = (GraphViewConstituent)i.next();
			nextConstituent.paint(g);
		}

		// The selected node is painted again on top of any nodes overlapping it.
		if (model.getSelection() != null)
			if (model.getSelection() instanceof GraphViewNode)
				((GraphViewConstituent)model.getSelection()).paint(g);

		if (newRelation != null)
			newRelation.paint(g, newRelationDestX, newRelationDestY);

		// Children last, so the in-place edit box appears above the graph.
		paintChildren(g);
	}

// print ************************************************************************************************************************** 

/** Interface method for Java's print engine
*/

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

		// The whole graph is printed on one page.
		if (pageIndex > 0) return Printable.NO_SUCH_PAGE;
		int w = getMaxGraphWidth();
		int h = getMaxGraphHeight();
	    double pageWidth = pageFormat.getImageableWidth();
	    double pageHeight = pageFormat.getImageableHeight();
        double scaleFactor = 1.0;
		// The graph is only ever scaled down, by the smaller ratio, keeping its aspect. A 1000x500
		// graph on a 500x700 area gives 0.5.
		if ((w > pageWidth) && (h > pageHeight))
			scaleFactor =  pageWidth / w < pageHeight / h ? pageWidth / w : pageHeight / h;
		else if (w > pageWidth)
			scaleFactor =  pageWidth / w;
		else if (h > pageHeight)
			scaleFactor =  pageHeight / h;
		g.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
		g.setClip(0, 0, w, h);
		((Graphics2D)g).scale(scaleFactor, scaleFactor);

		paint(g);

		return Printable.PAGE_EXISTS;
	}

/** Returns the page orientation that best fits the graph
* @return OrientationRequested
*/
	
	public OrientationRequested getDefaultOrientation() {
		// Ties, including an empty graph at 0x0, give portrait.
		return getMaxGraphWidth() > getMaxGraphHeight() ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT;
	}

/** Returns the right edge of the rightmost node
* @return int
*/

	private int getMaxGraphWidth() {
		// Only nodes count, measured from the origin. With no nodes the result is 0, so printing
		// uses scale 1.0.
		int result = 0;
		Iterator i = model.nodes();
		while (i.hasNext()) {
			Node nextNode = (Node)i.next();
			if ((nextNode.getX() + nextNode.getWidth()) > result)
				result = nextNode.getX() + nextNode.getWidth();
		}
		return result;
	}

	private int getMaxGraphHeight() {
		int result = 0;
		Iterator i = model.nodes();
		while (i.hasNext()) {
			Node nextNode = (Node)i.next();
			if ((nextNode.getY() + nextNode.getHeight()) > result)
				result = nextNode.getY() + nextNode.getHeight();
		}
		return result;
	}

// Other methods  ************************************************************************************************************************** 

/** Adds a new node of the given type with the given text
* @param type String
* @param text String
*/
	
	public Node addNode (String type, String text) {
		return model.insertNode(type, text);
	}
	
/** Enters/leaves relation add mode
* @param type String
* @param mode boolean
*/
	
	public void addRelationMode (String type, boolean mode) {
		// Called with an empty type and false to leave the mode and restore the default cursor.
		addingRelation = mode;
		relationType = type;
		if (addingRelation)
			setCursor(cursorRelation);
		else
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

// Component size methods *************************************************************************

	public Dimension getMinimumSize() {return size;}
	/**
	 * A fixed size, matching the clamp used while dragging.
	 */
	public Dimension getMaximumSize() {return size;}
	public Dimension getPreferredSize() {return size;}

/** A node or model was dropped on the editor
* @param mouseX int
* @param mouseY int
* @param object Object Cast to a Node or a Model as necessary
*/

	public void drop (int mouseX, int mouseY, Object object) {
		try {
			Point location = getLocationOnScreen();
			int x = mouseX - (int)location.getX();
			int y = mouseY - (int)location.getY();
			
			if (object instanceof Model) { // Model object
				// Dropping a graph onto itself is rejected with a warning dialog.
				if (object == model)
					throw new IllegalDropException(properties.getString("SELF_DROP"));
				model.dropModel((Model)object, x, y);
			}
			else if (object instanceof Node) { // Drop the dragged object in the grid
				// A clone is placed at the drop point in panel coordinates; the dropped object is
				// left unchanged.
				Node copy = (Node)((Node)object).clone();
				copy.setX(x);
				copy.setY(y);
				model.dropNode(copy);
			}
			else if (object instanceof Relation) {
			}
		} catch (IllegalDropException e) {
			JOptionPane.showMessageDialog(parent, e.getMessage(), properties.getString("ILLEGAL_DROP"), JOptionPane.WARNING_MESSAGE);

		}
	}
	
	/** When the model is notified of a change, repaint the view
	 * @param type int The kind of event that has occurred
	 * @param model Model The source of this update
	 * @param constituent Constituent The constituent updated
	 * @param modifier Object Extra information; context-dependent
	 */

	public void modelUpdate (int type, Model model, Constituent constituent, Object modifier) {
		switch (type) {
			// Event types that change what is drawn
			case 1:
			case 2:
			case 3:
			case 8:
			case 9:
			case 10:
			case 11:
			case 14:
			case 15:
				// Only the listed event codes repaint; all others are ignored.
				repaint();
				break;
			default:
				break;
		}
	}
}
