package jalribex.model;

import jalribex.Jalribex4;
import jalribex.util.UserPropsKeys;

import edu.quaradex.ics.lilt.util.ObjectFactory;
import edu.quaradex.ics.lilt.util.UserProps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Project represents a project in the jalribex system.
 * Project groups together and contains all the models of a project
 * in a single object.
 */
public class Project extends JalribexObject {
  /**
   * List order gives the indexes passed to observers and the order models are saved.
   */
  private ArrayList models;
  private String name = "", creator = "", creationDate = "", description = "";
  private ArrayList projectObservers = new ArrayList();
  /**
   * Models keep their own flags; isDirty combines both.
   */
  private boolean dirty = true; // new projects are initially dirty.  Dirty flag is cleared when project is saved
  private ResourceBundle properties = Jalribex4.getResources();
  
  /* Keys for properties used for XML files */
  public static final String PROG_NAME_KEY = "jalribex";
  public static final String PROG_VER_KEY = "version";
  public static final String NAME_KEY = "name";
  public static final String CREATOR_KEY = "creator";
  public static final String CREATION_DATE_KEY = "creation_date";
  public static final String DESCR_KEY = "description";
  public static final String TEXT_KEY = "text";
  public static final String URL_KEY = "url";
  public static final String NOTES_KEY = "notes";
  public static final String MODIFIER_KEY = "modifier";
  public static final String STRENGTH_KEY = "strength";
  public static final String XCOOR_KEY = "xcoor";
  public static final String YCOOR_KEY = "ycoor";
  public static final String WIDTH_KEY = "width";
  public static final String ORIGIN_GUID_KEY = "origin_guid";
  public static final String DEST_GUID_KEY = "destination_guid";
  public static final String NODES_KEY = "nodes";
  public static final String RELATIONS_KEY = "relations";
  public static final String GUID_KEY = "guid";

  public static final int MODEL_REMOVED = 0;
  public static final int MODEL_ADDED = 1;
  private static final int CLASS_SKIP = 6;  // length of the "class " prefix of Class.toString(), skipped to get the class name.
  private static final String XML_INDENT = "  ";
  private static final String VERSION = "4.0";
  /** Creates a new <code>Project</code> instance. */
  public Project() {
    models = new ArrayList();
    }
    
  /**
   * Creates a new <code>Project</code> instance.
   *
   * @param name the project's name.
   */
  public Project(String name) {
    this();
    this.name = name;
    }
    
  /**
   * Saves the project to a file in xml format.
   *
   * @param filename the path of the file we're saving the project to.
   */
  public void save(String filename) throws IOException {
    Element root = new Element(PROG_NAME_KEY);
    root.setAttribute(PROG_VER_KEY, VERSION);
    root.setAttribute(NAME_KEY, getName());
    root.setAttribute(CREATOR_KEY, getCreator());
    root.setAttribute(CREATION_DATE_KEY, getCreationDate());
    root.setAttribute(DESCR_KEY, getDescription());
    root.setAttribute(GUID_KEY, getGUID());
    
    /* iterate through models adding them to the XML tree as children of the root. */
    for (Iterator mit = models.iterator(); mit.hasNext();) {
      Model model = (Model)mit.next();
      // The element name is the class name with the "class " prefix dropped, e.g.
      // "jalribex.model.Node". read passes element names straight to createInstance, so they must
      // stay loadable class names.
      Element modelElement = new Element(model.getClass().toString().substring(CLASS_SKIP));
      modelElement.setAttribute(NAME_KEY, model.getName());
      modelElement.setAttribute(CREATOR_KEY, model.getCreator());
      modelElement.setAttribute(CREATION_DATE_KEY, model.getCreationDate());
      modelElement.setAttribute(DESCR_KEY, model.getDescription());
      modelElement.setAttribute(GUID_KEY, model.getGUID());
 
      /* create node elements and add them to model */
      Element nodesElement = new Element(NODES_KEY);
      // Nodes are written before relations because read resolves each relation's endpoints against
      // constituents already loaded.
      for (Iterator it = model.nodes(); it.hasNext();) {
        Node node = (Node)it.next();
        Element nodeElement = new Element(node.getClass().toString().substring(CLASS_SKIP));
        for (Iterator ait = node.getAttributes().entrySet().iterator(); ait.hasNext(); ) {
          Map.Entry attrEntry = (Map.Entry)ait.next();
          nodeElement.setAttribute(attrEntry.getKey().toString(), attrEntry.getValue().toString());
          }
        nodesElement.addContent(nodeElement);
        }
      modelElement.addContent(nodesElement);

      /* create relation elements and add them to model */
      Element relationsElement = new Element(RELATIONS_KEY);
      for (Iterator it = model.relations(); it.hasNext();) {
        Relation relation = (Relation)it.next();
        Element relationElement = new Element(relation.getClass().toString().substring(CLASS_SKIP));
        for (Iterator ait = relation.getAttributes().entrySet().iterator(); ait.hasNext(); ) {
          Map.Entry attrEntry = (Map.Entry)ait.next();
          relationElement.setAttribute(attrEntry.getKey().toString(), attrEntry.getValue().toString());
          }
        relationsElement.addContent(relationElement);
        }
      modelElement.addContent(relationsElement);
      root.addContent(modelElement);
      }
      
    /* Write the XML tree out to the file. */
    Document document = new Document(root);
    XMLOutputter outputter = new XMLOutputter(XML_INDENT, true);
    FileOutputStream out = new FileOutputStream(filename);
    try {
      outputter.output(document, out);
    } finally {
      out.close();
    }
    // Runs only if output completed without throwing; clearing also clears every model's flag.
    setDirty(false);
    }
    
  /**
   * Reads a project from an xml file.
   *
   * @param filename the path to the project file.
   */
  public void read(String filename) throws IOException, JDOMException {
    String origin, destination;
    HashMap constituents = new HashMap();
    File filePtr = new File(filename);
    SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser") ;
    // project files never need external entities
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Element root = builder.build(filePtr).getRootElement();
    // Files whose root element is not "jalribex" are rejected before anything is changed.
    if (!root.getName().equals(PROG_NAME_KEY)) throw new JDOMException(properties.getString("FILE_DOES_NOT"));
    // Project fields are overwritten, but models from the file are appended to any already in the
    // list.
    setName(root.getAttributeValue(NAME_KEY));
    setCreator(root.getAttributeValue(CREATOR_KEY));
    setCreationDate(root.getAttributeValue(CREATION_DATE_KEY));
    setDescription(root.getAttributeValue(DESCR_KEY));
    setGUID(root.getAttributeValue(GUID_KEY));
    
    /* create models from XML subtrees */
    for (Iterator mit = root.getChildren().iterator(); mit.hasNext();) {
      Element modelElement = (Element)mit.next();
      Model model = null;
      // A class that is missing, fails to instantiate or is not a Model all end up as
      // FILE_INVALID.
      try { model = (Model)createInstance(modelElement.getName(), Model.class); }
      catch (Exception e) {  model = null; }
      if (model == null) throw new JDOMException(properties.getString("FILE_INVALID"));
      // Undo tracking is off while the model is filled so loading records no undo events. If
      // loading throws, the model is never added to the project.
      model.setUndoTrackingEnabled(false);
      model.setName(modelElement.getAttributeValue(NAME_KEY));
      model.setCreator(modelElement.getAttributeValue(CREATOR_KEY));
      model.setCreationDate(modelElement.getAttributeValue(CREATION_DATE_KEY));
      model.setDescription(modelElement.getAttributeValue(DESCR_KEY));
      model.setGUID(modelElement.getAttributeValue(GUID_KEY));
      // Each model element is expected to contain a nodes child and a relations child.
      Element nodesElement = modelElement.getChild(NODES_KEY);
      List nodes = nodesElement.getChildren();
      
      /* create nodes from XML subtrees */
      for (Iterator it = nodes.iterator(); it.hasNext();) {
        Element nodeElement = (Element)it.next();
        Node node = null;
        try { node = (Node)createInstance(nodeElement.getName(), Node.class); }
        catch (Exception e) {  node = null; }
        if (node == null) throw new JDOMException(properties.getString("FILE_INVALID"));
        List nodeAttributes = nodeElement.getAttributes();
        for (Iterator ait = nodeAttributes.iterator(); ait.hasNext();) {
          Attribute attr = (Attribute)ait.next();
          // Attribute names are the keys written by getAttributes; Node handles position and
          // width, and the superclass handles the rest.
          node.setAttribute(attr.getName(), attr.getValue());
          }
        model.insertNode(node);
        // The map spans all models in the file and is keyed by GUID; a repeated GUID replaces the
        // earlier entry.
        constituents.put(node.getGUID(), node);
        }
      Element relationsElement = modelElement.getChild(RELATIONS_KEY);
      List relations = relationsElement.getChildren();
      
      /* create relations from XML subtrees */
      for (Iterator it = relations.iterator(); it.hasNext();) {
        Element relationElement = (Element)it.next();
        Relation relation = null;
        try { relation = (Relation)createInstance(relationElement.getName(), Relation.class); }
        catch (Exception e) {  relation = null; }
        if (relation == null) throw new JDOMException(properties.getString("FILE_INVALID"));
        List relationAttributes = relationElement.getAttributes();
        for (Iterator ait = relationAttributes.iterator(); ait.hasNext();) {
          Attribute attr = (Attribute)ait.next();
          relation.setAttribute(attr.getName(), attr.getValue());
          }
        origin = relationElement.getAttributeValue(ORIGIN_GUID_KEY);
        destination = relationElement.getAttributeValue(DEST_GUID_KEY);
        // An unknown or missing GUID leaves that endpoint null.
        Constituent constituent = (Constituent)constituents.get(origin);
        Constituent destConstituent = (Constituent)constituents.get(destination);
        relation.setOrigin(constituent);
        relation.setDestination(destConstituent);
        model.insertRelation(relation);
        // Relations are registered too, so a later relation in the file may use this one as an
        // endpoint.
        constituents.put(relation.getGUID(), relation);
        }
      model.setUndoTrackingEnabled(true);
      // addModel notifies observers and sets the project dirty; the flag is cleared once the whole
      // file has loaded.
      addModel(model);
      }
    setDirty(false);
    }

  /**
   * Creates an instance of the named class if it is of the expected type.
   * @return the new instance, or null if the class is not of that type.
   */
  private static Object createInstance(String className, Class type) throws Exception {
    // Loaded without running static initialisers, so a class failing the type check is never
    // initialised.
    Class cls = Class.forName(className, false, Project.class.getClassLoader());
    if (!type.isAssignableFrom(cls)) return null;
    return ObjectFactory.createObject(className);
    }
    
  /** 
   * Adds an observer interested in project changes.
   * @param po the observer to be added.
   */
  public void addProjectObserver(ProjectObserver po) {
    projectObservers.add(po);
    }
    
  /**
   * Removes an observer.
   * @param po the observer to be removed.
   */
  public void removeProjectObserver(ProjectObserver po) {
    projectObservers.remove(po);
    }
    
  /** Gets the project's name. */
  public String getName() {
    return name;
    }
    
  /**
   * Sets the project's name.
   * @param name the project's name.
   */
  public void setName(String name) {
    this.name = name;
    }
    
  /** Gets the project's creator. */
  public String getCreator() {
    return creator;
    }
    
  /**
   * Sets the project's creator.
   * @param creator the project's creator.
   */
  public void setCreator(String creator) {
    this.creator = creator;
    UserProps.getInstance().setSessionProperty(UserPropsKeys.USER, creator);
    }
    
  /** Gets the project's creation date. */
  public String getCreationDate() {
    return creationDate;
    }
    
  /**
   * Sets the project's creation date.
   * @param creationDate the project's creationDate.
   */
  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
    }
    
  /** Gets the project's Description. */
  public String getDescription() {
    return description;
    }
    
  /**
   * Sets the project's description.
   * @param description the project's description.
   */
  public void setDescription(String description) {
    this.description = description;
    }
    
  /**
   * Adds a model to the project.
   * @param model the model to be added.
   */
  public void addModel(Model model) {
    models.add(model);
    fireModelAdded(model);
    setDirty (true);
    }
    
  /**
   * Removes a model from the project.
   * @param model the model to be removed.
   */
  public boolean removeModel(Model model) {
    // Observers are told after removal, with the index the model had, so they read the new list;
    // a model not in the list still notifies with index -1 and marks the project dirty.
    int index = models.indexOf(model);
    boolean removed = models.remove(model);
    fireModelRemoved(model, index);
    setDirty(true);
    return removed;
    }
    
  /**
   * Removes a model from the project.
   * @param index the models index within the project.
   */
  public Model removeModel(int index) {
    // An invalid index throws here, before any observer is notified.
    Model model = (Model)models.remove(index);
    fireModelRemoved(model, index);
    setDirty(true);
    return model;
    }
    
  /**
   * Gets the model at an index.
   * @param index the model's index within the project.
   */
  public Model getModel(int index) {
    return (Model)models.get(index);
    }
    
  /** Gets the collection of this project's models. */
  public Collection getModels() {
    // Returns the live list, not a copy.
    return models;
    }
    
  /**
   * Checks if the project has changed since it was last saved.
   * @return true if the project has been modified, false otherwise.
   */
  public boolean isDirty() {
     // Dirty if the project's own flag or any model's flag is set.
     if (dirty) return true;
     for (int i = 0; i < models.size(); i++) if (((Model)models.get(i)).isDirty()) return true;
     return false;
     }
  
  /**
   * Sets the project's dirty status.
   * @param dirty true if the project has been modified, false otherwise.
   */
  public void setDirty(boolean dirty) {
     this.dirty = dirty;
     // Setting true touches only the project's flag; setting false clears every model as well.
     if (!dirty)
       for (int i = 0; i < models.size(); i++) ((Model)models.get(i)).setDirty(dirty);
    }
    
  /** Notifies observers if objects have been removed from project. */
  protected void fireModelRemoved(Model model, int index) {
    for (int i = 0; i < projectObservers.size(); i++) ((ProjectObserver)projectObservers.get(i)).projectUpdate(MODEL_REMOVED, this, model, index);
  }

    /** Notifies observers if objects have been added to project. */
  protected void fireModelAdded(Model model) {
    // addModel appends, so the model sits last; indexOf would find an earlier copy of the same
    // instance, which the model lister can import twice.
    for (int i = 0; i < projectObservers.size(); i++) ((ProjectObserver)projectObservers.get(i)).projectUpdate(MODEL_ADDED, this, model, models.size() - 1);
  }
  
  /** Returns the name of the project for display in JTree */
  public String toString() {
    return name;
  }
}
