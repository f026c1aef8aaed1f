package jalribex.treeview;

import jalribex.BelPopupMenu;
import jalribex.Jalribex4;
import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.ModelObserver;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.ProjectObserver;
import jalribex.util.DragDropManager;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows the project as a hidden root, then one node per model, two group nodes (nodes, relations),
 * then one node per constituent. It keeps the tree in step with project and model notifications.
 */
public class ProjectTreePanel
  extends    JPanel
  implements ModelObserver, MouseListener, MouseMotionListener, ProjectObserver
{
  // The frame that contains this panel
  private JFrame			parent;
  private DragDropManager               dropMan;
  private Object			dragObject = null;
  private JTree				tree;
  private DefaultTreeModel		treeModel;
  private Project			project;
  private BelMutableTreeNode	root;
  private String nodeString, relationString;
  private ResourceBundle props = Jalribex4.getResources();

  private BelPopupMenu popupMenu = new BelPopupMenu();

  public ProjectTreePanel(JFrame parent)
  {
    super(new BorderLayout());
    this.parent = parent;
    // The owning frame must implement DragDropManager, or this cast throws ClassCastException.
    dropMan = (DragDropManager)parent;
    nodeString = props.getString("NODES") + props.getString("COLON");
    relationString = props.getString("RELATIONS") + props.getString("COLON");
    setUpUI();
  }

  private void setUpUI()
  {
    DefaultTreeCellRenderer rend = new DefaultTreeCellRenderer();
    rend.setOpenIcon(null); rend.setClosedIcon(null); rend.setLeafIcon(null);

    tree = new JTree();
    // The tree stays hidden until projectUpdate adds the first model.
    tree.setVisible(false);
    tree.setCellRenderer(rend);
    tree.setShowsRootHandles(true);
    tree.setRootVisible(false);
    tree.addMouseListener(this);
    tree.addMouseMotionListener(this);

    add(new JScrollPane(tree), BorderLayout.CENTER);
  }

  //////////////////////////////////////////
  //
  //  BEHAVIOR STUFF
  //
  ///////////////////////////////////////////
  private void rightClick(MouseEvent e) {
    BelMutableTreeNode node = (BelMutableTreeNode) tree.getLastSelectedPathComponent();
    if (node == null)
      return;

    Object ob = node.getUserObject();

    if (ob instanceof Model) 
      popupMenu.showModelPopup(project,(Model) ob,tree,parent,e.getX(),e.getY());
    else if (ob instanceof Constituent)
      {
	Constituent c = (Constituent) ob;
	popupMenu.showConstituentPopup(c.getHost(), c,tree,parent,e.getX(),e.getY());
      }

  }


  //////////////////////////////////////////
  //
  //  GET YOUR (MENTAL MODEL) ON...
  //
  ///////////////////////////////////////////

  public void setProject(Project p)
  {
    this.project = p;

    // This replaces the whole tree with a bare root and adds no model nodes; models appear only
    // through later projectUpdate calls.
    root = new BelMutableTreeNode(this.project);
    treeModel = new DefaultTreeModel(root);
    tree.setModel(treeModel);
  }


  public void projectUpdate(int type, Project p, Model m, int pos)
  {
    BelMutableTreeNode node, joint, mNode;
    Iterator i;
    Constituent c;

    // MODEL_REMOVED removes a model with its whole subtree, and MODEL_ADDED adds a model with its
    // nodes and relations. Other types are ignored.
    switch (type)
      {
      case Project.MODEL_REMOVED:

        node = locateChild(root,m);

        // Removing the model node also removes its children
        treeModel.removeNodeFromParent(node);
        break;

      case Project.MODEL_ADDED:

        //First, make a node for the model
        mNode = new BelMutableTreeNode(m);
        treeModel.insertNodeInto(mNode,root,root.getChildCount());

        //Second, make a node for the nodes
        node = new BelMutableTreeNode(nodeString);
        treeModel.insertNodeInto(node,mNode,mNode.getChildCount());

        //Third, traverse the nodes and add them
        i = m.nodes();
        while (i.hasNext())
          {
            c = (Constituent) i.next();
            treeModel.insertNodeInto(new BelMutableTreeNode(c),node,node.getChildCount());
          }

        //Fourth, make a node for the relations
        joint = new BelMutableTreeNode(relationString);
        treeModel.insertNodeInto(joint,mNode,mNode.getChildCount());

        //Fifth, traverse the relations and add them
        i = m.relations();
        while (i.hasNext())
          {
            c = (Constituent) i.next();
            treeModel.insertNodeInto(new BelMutableTreeNode(c),joint,joint.getChildCount());
          }

        // Registers for modelUpdate so later constituent changes reach this tree.
        m.addModelObserver(this);

        // A full reload happens only for the first model; later models rely on the insert events
        // alone.
        if (project.getModels().size() == 1)
          treeModel.reload();

        tree.setVisible(true);
        break;
      }
  }


  public void forceReload()
  {
    treeModel.reload();
  }

  public void modelUpdate(int type, Model m, Constituent c, Object s)
  {
    BelMutableTreeNode node, joint, doomed;

    // Type 0 relabels the model's row.
    // Type 1 removes a constituent's row and type 2 appends one. Type 3 rebuilds the row at the
    // same index so its label is recomputed. Type 9 puts a node for s in the constituent's place.
    // Node instances go under the nodes group, everything else under relations.
    switch (type)
      {
      case 0:

        // A renamed model's row is redrawn with its new name
        treeModel.nodeChanged(locateChild(root, m));
        break;

      case 1:

        //First, find the model corresponding to the constituent
        node = locateChild(root, m);

        //Get the parent joint node (nodes | relations)
        if (c instanceof Node) joint = locateChild(node,nodeString);
        else joint = locateChild(node,relationString);

        //Finally, get the doomed node and remove it
        doomed = locateChild(joint,c);
        treeModel.removeNodeFromParent(doomed);
        break;

      case 2:

        //First, we need to find the model corresponding to the constituent.
        node = locateChild(root, m);

        //First, find the appropriate parent node (nodes vs. relations)
        if (c instanceof Node) joint = locateChild(node,nodeString);
        else                   joint = locateChild(node,relationString);

        treeModel.insertNodeInto(new BelMutableTreeNode(c),joint,joint.getChildCount());
        break;

      case 3:

        //First, we need to find the model corresponding to the constituent.
        node = locateChild(root, m);

        //First, find the appropriate parent node (nodes vs. relations)
        if (c instanceof Node) joint = locateChild(node,nodeString);
        else                   joint = locateChild(node,relationString);

        BelMutableTreeNode oldnode = locateChild(joint,c);
        // The index is read before removal so the replacement returns to the same position.
        int index = joint.getIndex(oldnode);
        treeModel.removeNodeFromParent(oldnode);
        //Create a new node with the new text
        BelMutableTreeNode newnode = new BelMutableTreeNode(c);
        treeModel.insertNodeInto(newnode,joint,index);
        break;

      case 9:
        //First, we need to find the model corresponding to the constituent.
        node = locateChild(root, m);

        //Find the appropriate parent node (nodes vs. relations)
        if (c instanceof Node) joint = locateChild(node,nodeString);
        else                   joint = locateChild(node,relationString);

        oldnode = locateChild(joint,c);
        index = joint.getIndex(oldnode);
        treeModel.removeNodeFromParent(oldnode);
        //Replace it with a node for the passed object
        newnode = new BelMutableTreeNode(s);
        treeModel.insertNodeInto(newnode,joint,index);
        break;

      }
  }

  /**
   * Returns the direct child whose user object is the same instance (==, not equals), or null. The
   * group nodes match only because the same nodeString and relationString instances are passed in.
   */
  private BelMutableTreeNode locateChild(BelMutableTreeNode parent, Object obj)
  {
    Enumeration e = parent.children();

    while (e.hasMoreElements())
      {
        BelMutableTreeNode n = (BelMutableTreeNode) e.nextElement();
        if (n.getUserObject() == obj) return(n);
      }

    return(null);
  }

  ///////////////////////////////////////////////////////
  //
  //   MOUSE STUFF
  //
  ///////////////////////////////////////////////////////

  public void mousePressed(MouseEvent e)
  {
    // The row under the pointer is selected first, because rightClick acts on the selection;
    // presses outside any row do nothing.
    int loc = tree.getRowForLocation(e.getX(),e.getY());

    if (loc == -1)
      return;
    else tree.setSelectionRow(loc);


    // The popup trigger is checked on both press and release, since platforms differ on which
    // event carries it.
    if ((e.isPopupTrigger()))
      rightClick(e);
    else if ((e.getClickCount() == 1) || (e.getClickCount() == 2))
      {
      }

  }

  public void mouseReleased(MouseEvent e)
  {
    // The drop point is converted from tree coordinates to screen coordinates for the drop
    // manager.
    if (dragObject != null)
      {
        Point p = tree.getLocationOnScreen();
        dropMan.forwardDrop((int)p.getX() + e.getX(),(int)p.getY() + e.getY(), dragObject);
      }

    // This is cleared on every release, so the next drag picks a new object.
    dragObject = null;

    if ((e.isPopupTrigger()))
      rightClick(e);
  }

  public void mouseClicked(MouseEvent e){
  }

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mouseMoved(MouseEvent e) {}

  public void mouseDragged(MouseEvent e)
  {
    if (dragObject == null)
      {
        int loc = tree.getRowForLocation(e.getX(),e.getY());
        if (loc == -1) return;
        else tree.setSelectionRow(loc);


        // Only the first drag event chooses the object: a model is dragged as is and a Node as a
        // clone. Other rows start no drag. Later drag events go to the frame's glass pane.
        Object ob = ((BelMutableTreeNode)tree.getLastSelectedPathComponent()).getUserObject();

        //If we have dragged the node we must make another
        if (ob instanceof Model)
          {
            dragObject = ob;
            dropMan.startDrag(dragObject, e);

            
          }
        else if (ob instanceof Node)
          {
            dragObject = ((Node)ob).clone();
            dropMan.startDrag(dragObject,e);
          }

      }
    else
      parent.getGlassPane().dispatchEvent(SwingUtilities.convertMouseEvent(this,e,parent.getGlassPane()));
  }


}
