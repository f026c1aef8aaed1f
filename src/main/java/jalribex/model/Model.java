package jalribex.model;

import jalribex.Jalribex4;
import jalribex.graphview.GraphViewNode;
import jalribex.util.BelListCellRenderer;
import jalribex.util.ButtonDescriptor;
import jalribex.util.ReverseIterator;

import edu.quaradex.ics.lilt.util.ObjectFactory;
import edu.quaradex.ics.lilt.util.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The simple model: nodes and relations edited by the views, with observers, selection and undo.
 * It is also the property table's model of its own name, creator, creation date and description.
 * <p>
 * Observer codes: 0 name, 1 constituent removed, 2 added, 3 text, 4 URL, 5 notes, 6 creator,
 * 7 modifier, 8 strength, 9 replaced (the old one, with the new one as message), 10 selection,
 * 11 node moved, 12 undo history emptied, 13 undo step added.
 */
public class Model extends JalribexObject implements TableModel {
  protected String name = "";
  protected String creator = "", creationDate = "", description = "";
  protected ArrayList nodes = new ArrayList();
  protected ArrayList relations = new ArrayList();
  private ArrayList observers = new ArrayList();
  private boolean dirty = false;
  private Constituent selection = null;

  /** Closed undo steps, oldest first; each is a list of events, oldest first. */
  private ArrayList undoSteps = new ArrayList();
  private ArrayList openStep = new ArrayList();
  private boolean undoTracking = true;
  private boolean undoMarking = true;

  private ResourceBundle properties = Jalribex4.getResources();

  public Model() {
    }

  public Model(String name) {
    this.name = name;
    }

  public String getName() {
    return name;
    }

  public void setName(String name) {
    this.name = name;
    setDirty(true);
    notifyObservers(0, null, null);
    }

  public String getCreator() {
    return creator;
    }

  public void setCreator(String creator) {
    this.creator = creator;
    setDirty(true);
    }

  public String getCreationDate() {
    return creationDate;
    }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
    setDirty(true);
    }

  public String getDescription() {
    return description;
    }

  public void setDescription(String description) {
    this.description = description;
    setDirty(true);
    }

  public boolean isDirty() {
    return dirty;
    }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
    }

// Observers ***********************************************************************************

  public void addModelObserver(ModelObserver observer) {
    observers.add(observer);
    }

  protected void notifyObservers(int code, Constituent constituent, Object message) {
    Object[] current = observers.toArray();
    for (int i = 0; i < current.length; i++)
      ((ModelObserver)current[i]).modelUpdate(code, this, constituent, message);
    }

// Contents ************************************************************************************

  public Iterator nodes() {
    return nodes.iterator();
    }

  public Iterator relations() {
    return relations.iterator();
    }

  public Iterator nodesReverse() {
    return new ReverseIterator(nodes);
    }

  public Iterator relationsReverse() {
    return new ReverseIterator(relations);
    }

  public int getNodeCount() {
    return nodes.size();
    }

  public Node getNodeAt(int index) {
    return (Node)nodes.get(index);
    }

  /** Returns the relation that runs from origin to destination, or null. */
  public Relation getAdjoiningRelation(Constituent origin, Constituent destination) {
    for (Iterator it = relations.iterator(); it.hasNext();) {
      Relation relation = (Relation)it.next();
      if (relation.getOrigin() == origin && relation.getDestination() == destination)
        return relation;
      }
    return null;
    }

  public void insertNode(Node node) {
    insert(node);
    }

  public void insertRelation(Relation relation) {
    insert(relation);
    }

  private void insert(Constituent constituent) {
    constituent.setHost(this);
    listOf(constituent).add(constituent);
    setDirty(true);
    notifyObservers(2, constituent, null);
    addUndoableEvent(new UndoableEvent(UndoableEvent.INSERT_CONSTITUENT, constituent));
    setUndoMark();
    }

  /**
   * Creates a node of the named class with the given text and the width EvidenceModel gives the
   * nodes it converts, and inserts it.
   */
  public Node insertNode(String className, String text) {
    Node node = (Node)create(className);
    node.setText(text);
    node.setWidth(200);
    insertNode(node);
    return node;
    }

  private Object create(String className) {
    try {
      return ObjectFactory.createObject(className);
    } catch (Exception e) {
      throw new IllegalArgumentException(className, e);
    }
    }

  public void removeRelation(Relation relation) {
    delete(relation);
    }

  public void deleteSelected() {
    if (selection == null) return;
    delete(selection);
    setSelection(null, null);
    }

  /** Removes the constituent with every relation that starts or ends on it, as one undo step. */
  private void delete(Constituent constituent) {
    ArrayList doomed = new ArrayList();
    doomed.add(constituent);
    // Relations may end on relations, so the search goes on from each relation found.
    for (int i = 0; i < doomed.size(); i++)
      for (Iterator it = relations.iterator(); it.hasNext();) {
        Relation relation = (Relation)it.next();
        if (!doomed.contains(relation) && (relation.getOrigin() == doomed.get(i) || relation.getDestination() == doomed.get(i)))
          doomed.add(relation);
        }
    // The constituent goes last, so undo puts it back before its relations.
    doomed.add(doomed.remove(0));
    for (Iterator it = doomed.iterator(); it.hasNext();) {
      Constituent current = (Constituent)it.next();
      ArrayList list = listOf(current);
      int index = list.indexOf(current);
      list.remove(index);
      notifyObservers(1, current, null);
      addUndoableEvent(new UndoableEvent(UndoableEvent.DELETE_CONSTITUENT, current, Integer.valueOf(index)));
      }
    setDirty(true);
    setUndoMark();
    }

  private ArrayList listOf(Constituent constituent) {
    return constituent instanceof Node ? nodes : relations;
    }

  public void replaceNode(Node oldNode, Node newNode) {
    replace(oldNode, newNode);
    }

  public void replaceRelation(Relation oldRelation, Relation newRelation) {
    replace(oldRelation, newRelation);
    }

  private void replace(Constituent oldOne, Constituent newOne) {
    swap(oldOne, newOne);
    setDirty(true);
    addUndoableEvent(new UndoableEvent(UndoableEvent.REPLACE_CONSTITUENT, oldOne, newOne));
    setUndoMark();
    }

  /** Puts newOne in oldOne's place and points oldOne's relations at it. */
  private void swap(Constituent oldOne, Constituent newOne) {
    ArrayList list = listOf(oldOne);
    list.set(list.indexOf(oldOne), newOne);
    newOne.setHost(this);
    for (Iterator it = relations.iterator(); it.hasNext();) {
      Relation relation = (Relation)it.next();
      if (relation.getOrigin() == oldOne) relation.setOrigin(newOne);
      if (relation.getDestination() == oldOne) relation.setDestination(newOne);
      }
    notifyObservers(9, oldOne, newOne);
    }

  /** Copies text, URL, notes, creator, modifier, position and width; not the strength. */
  public void cloneNodeProps(Node fromNode, Node toNode) {
    cloneCommonProps(fromNode, toNode);
    toNode.setX(fromNode.getX());
    toNode.setY(fromNode.getY());
    toNode.setWidth(fromNode.getWidth());
    }

  public void cloneRelationProps(Relation fromRelation, Relation toRelation) {
    cloneCommonProps(fromRelation, toRelation);
    }

  private void cloneCommonProps(Constituent from, Constituent to) {
    to.setText(from.getText());
    to.setURL(from.getURL());
    to.setNotes(from.getNotes());
    to.setCreator(from.getCreator());
    to.setModifier(from.getModifier());
    }

// Property changes ****************************************************************************

  /** Sets the text as it is typed: notifies, records nothing. */
  public void setConstituentText(Constituent constituent, String text) {
    setProperty(constituent, UndoableEvent.CHANGE_TEXT, text);
    setDirty(true);
    }

  public void setConstituentText(Constituent constituent, String value, String oldValue) {
    change(constituent, UndoableEvent.CHANGE_TEXT, value, oldValue);
    }

  public void setConstituentURL(Constituent constituent, String value, String oldValue) {
    change(constituent, UndoableEvent.CHANGE_URL, value, oldValue);
    }

  public void setConstituentNotes(Constituent constituent, String value, String oldValue) {
    change(constituent, UndoableEvent.CHANGE_NOTES, value, oldValue);
    }

  public void setConstituentCreator(Constituent constituent, String value, String oldValue) {
    change(constituent, UndoableEvent.CHANGE_CREATOR, value, oldValue);
    }

  public void setConstituentModifier(Constituent constituent, String value, String oldValue) {
    change(constituent, UndoableEvent.CHANGE_MODIFIER, value, oldValue);
    }

  private void change(Constituent constituent, int type, String value, String oldValue) {
    setProperty(constituent, type, value);
    setDirty(true);
    addUndoableEvent(new UndoableEvent(type, constituent, oldValue));
    setUndoMark();
    }

  /** Sets one property by its CHANGE_ event type and sends its notification (3 to 8). */
  private void setProperty(Constituent constituent, int type, String value) {
    switch (type) {
      case UndoableEvent.CHANGE_TEXT: constituent.setText(value); break;
      case UndoableEvent.CHANGE_URL: constituent.setURL(value); break;
      case UndoableEvent.CHANGE_NOTES: constituent.setNotes(value); break;
      case UndoableEvent.CHANGE_CREATOR: constituent.setCreator(value); break;
      case UndoableEvent.CHANGE_MODIFIER: constituent.setModifier(value); break;
      case UndoableEvent.CHANGE_STRENGTH: constituent.setStrength(Integer.parseInt(value)); break;
      }
    notifyObservers(type + 3, constituent, null);
    }

  /** Moves a node; the graph records the undo event itself when a drag starts. */
  public void setNodePosition(GraphViewNode node, int x, int y) {
    node.setX(x);
    node.setY(y);
    setDirty(true);
    notifyObservers(11, (Constituent)node, null);
    }

// Selection ***********************************************************************************

  public Constituent getSelection() {
    return selection;
    }

  public void setSelection(Constituent constituent, Object message) {
    if (selection != null) selection.deselect();
    selection = constituent;
    if (selection != null) selection.select();
    notifyObservers(10, selection, message);
    }

  public void promoteSelection() {
    if (selection != null) selection.promote();
    }

  public void demoteSelection() {
    if (selection != null) selection.demote();
    }

// Undo ****************************************************************************************

  public void addUndoableEvent(UndoableEvent event) {
    if (undoTracking) openStep.add(event);
    }

  public void setUndoTrackingEnabled(boolean enabled) {
    undoTracking = enabled;
    }

  public void setUndoMarkingEnabled(boolean enabled) {
    undoMarking = enabled;
    }

  /** Closes the open undo step, unless marking is off or the step is empty. */
  public void setUndoMark() {
    if (!undoMarking || openStep.isEmpty()) return;
    undoSteps.add(openStep);
    openStep = new ArrayList();
    notifyObservers(13, null, null);
    }

  /** Reverts the last undo step, newest event first. */
  public void undo() {
    setUndoMark();
    if (undoSteps.isEmpty()) return;
    ArrayList step = (ArrayList)undoSteps.remove(undoSteps.size() - 1);
    for (Iterator it = new ReverseIterator(step); it.hasNext();) {
      UndoableEvent event = (UndoableEvent)it.next();
      Constituent constituent = event.getConstituent();
      switch (event.getType()) {
        case UndoableEvent.INSERT_CONSTITUENT:
          if (constituent == selection) setSelection(null, null);
          listOf(constituent).remove(constituent);
          notifyObservers(1, constituent, null);
          break;
        case UndoableEvent.DELETE_CONSTITUENT:
          listOf(constituent).add(((Integer)event.getData()).intValue(), constituent);
          notifyObservers(2, constituent, null);
          break;
        case UndoableEvent.REPLACE_CONSTITUENT:
          Constituent newOne = (Constituent)event.getData();
          if (newOne == selection) setSelection(null, null);
          swap(newOne, constituent);
          break;
        case UndoableEvent.MOVE_NODE:
          setNodePosition((GraphViewNode)constituent, event.getX(), event.getY());
          break;
        default:
          setProperty(constituent, event.getType(), event.getText());
        }
      }
    setDirty(true);
    if (undoSteps.isEmpty()) notifyObservers(12, null, null);
    }

// Drops ***************************************************************************************

  /**
   * Constituents dropped on this model become its own classes, the first its buttons name, with
   * the dropped properties.
   */
  public void dropNode(Node node) {
    insertNode(ownNode(node));
    }

  private Node ownNode(Node node) {
    Node copy = (Node)create(((ButtonDescriptor)getNodeButtonDescriptors().get(0)).getActionCommand());
    cloneNodeProps(node, copy);
    return copy;
    }

  /** Copies the model in so that its top-left node lands at x, y. */
  public void dropModel(Model model, int x, int y) {
    int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
    for (Iterator it = model.nodes(); it.hasNext();) {
      Node node = (Node)it.next();
      left = Math.min(left, node.getX());
      top = Math.min(top, node.getY());
      }
    if (left == Integer.MAX_VALUE) return;
    dropModelModify(model, x - left, y - top);
    }

  /**
   * Copies every node, shifted by the offsets, and every relation between the copies, in this
   * model's own classes as dropNode does.
   */
  public void dropModelModify(Model model, int xOffset, int yOffset) {
    HashMap copies = new HashMap();
    setUndoMarkingEnabled(false);
    for (Iterator it = model.nodes(); it.hasNext();) {
      Node node = (Node)it.next();
      Node copy = ownNode(node);
      copy.setX(node.getX() + xOffset);
      copy.setY(node.getY() + yOffset);
      insertNode(copy);
      copies.put(node, copy);
      }
    for (Iterator it = model.relations(); it.hasNext();) {
      Relation relation = (Relation)it.next();
      Relation copy = (Relation)create(((ButtonDescriptor)getRelationButtonDescriptors().get(0)).getActionCommand());
      cloneRelationProps(relation, copy);
      copy.setOrigin((Constituent)copies.get(relation.getOrigin()));
      copy.setDestination((Constituent)copies.get(relation.getDestination()));
      insertRelation(copy);
      copies.put(relation, copy);
      }
    setUndoMarkingEnabled(true);
    setUndoMark();
    }

// What the views ask of the model *************************************************************

  public ArrayList getNodeButtonDescriptors() {
    ArrayList descriptors = new ArrayList();
    descriptors.add(new ButtonDescriptor("jalribex.model.Node", properties.getString("NODE_IMAGE"), properties.getString("ADD_NODE")));
    return descriptors;
    }

  public ArrayList getRelationButtonDescriptors() {
    ArrayList descriptors = new ArrayList();
    descriptors.add(new ButtonDescriptor("jalribex.model.Relation", properties.getString("RELATION_IMAGE"), properties.getString("ADD_RELATIONS")));
    return descriptors;
    }

  public JalribexTableModel createTableModel() {
    return new JalribexTableModel(this);
    }

  /**
   * The relation cells edit through a combo of the relation buttons' images, after a blank
   * "delete" item; each image's description is what the table model is given.
   */
  public void setCellEditors(JTable table) {
    JComboBox combo = new JComboBox();
    combo.setRenderer(new BelListCellRenderer());
    ImageIcon icon = ResourceLoader.getImageIcon(properties.getString("TRANSPARENT_IMAGE"));
    icon.setDescription("delete");
    combo.addItem(icon);
    for (Iterator it = getRelationButtonDescriptors().iterator(); it.hasNext();) {
      ButtonDescriptor descriptor = (ButtonDescriptor)it.next();
      icon = ResourceLoader.getImageIcon(descriptor.getImageIcon());
      icon.setDescription(descriptor.getActionCommand());
      combo.addItem(icon);
      }
    table.setDefaultEditor(Relation.class, new DefaultCellEditor(combo));
    }

  public boolean grayDiagonalCells() {
    return true;
    }

  public String getAddRowText() {
    return properties.getString("ADD_NODE");
    }

  public String getAddRowActionCommand() {
    return ((ButtonDescriptor)getNodeButtonDescriptors().get(0)).getActionCommand();
    }

  public boolean getAddRowVisible() {
    return true;
    }

  /** In the square grid a node is both a row and a column, so there is no column button. */
  public String getAddColText() {
    return properties.getString("ADD_NODE");
    }

  public String getAddColActionCommand() {
    return getAddRowActionCommand();
    }

  public boolean getAddColVisible() {
    return false;
    }

// The property table's model ******************************************************************

  public int getRowCount() {
    return 4;
    }

  public int getColumnCount() {
    return 2;
    }

  public String getColumnName(int col) {
    return properties.getString(col == 0 ? "PROPERTY" : "VALUE");
    }

  public Class getColumnClass(int col) {
    return Object.class;
    }

  public boolean isCellEditable(int row, int col) {
    return col != 0;
    }

  private static final String[] ROW_KEYS = { "NAME", "CREATOR", "CREATION_DATE", "DESCRIPTION" };

  public Object getValueAt(int row, int col) {
    if (col == 0) return properties.getString(ROW_KEYS[row]) + properties.getString("COLON");
    switch (row) {
      case 0: return getName();
      case 1: return getCreator();
      case 2: return getCreationDate();
      default: return getDescription();
      }
    }

  public void setValueAt(Object value, int row, int col) {
    switch (row) {
      case 0: setName((String)value); break;
      case 1: setCreator((String)value); break;
      case 2: setCreationDate((String)value); break;
      default: setDescription((String)value);
      }
    }

  public void addTableModelListener(TableModelListener l) {
    }

  public void removeTableModelListener(TableModelListener l) {
    }
}
