/*
 * Abstract base for a model element that holds text, URL, notes, creator, modifier and a belief
 * strength, and keeps a border colour and stroke that follow its selection state. It also acts as
 * a two-column Swing table model of its own properties: column 0 shows localized labels and column
 * 1 the values. Edits made in that table are not stored here; they are passed to the host Model
 * together with the old value. The host must be set with setHost before any table edit or
 * property-editor commit, since both go through it.
 */
package jalribex.model;

import jalribex.Jalribex4;
import jalribex.graphview.GraphViewConstituent;
import jalribex.tableview.BelTableCellRenderer;
import jalribex.tableview.TableViewConstituent;

import edu.quaradex.ics.lilt.util.ResourceLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public abstract class Constituent extends JalribexObject
                                  implements GraphViewConstituent,
				             TableViewConstituent,
                                             Cloneable, TableModel {
    protected String text = "";
    protected String URL = "";
    protected String notes = "";
    protected String creator = "";
    protected String modifier = "";

    protected Model hostModel;

    /**
     * The named levels run from 1 (STRONGLY_UNBELIEVE) to 5 (STRONGLY_BELIEVE), and the value
     * doubles as the border line width, so the default 3 gives a 3-wide stroke.
     */
    protected int strength = NEUTRALLY_BELIEVE;
    protected BasicStroke regBorderStroke =
                          new BasicStroke(strength);
    /**
     * borderStroke is the stroke in use; regBorderStroke is the one deselect restores.
     */
    protected BasicStroke borderStroke =
                          regBorderStroke;

    /**
     * borderColor is the colour in use; select, hover and deselect copy the sel, hov or reg colour
     * into it.
     */
    protected Color borderColor = Color.black;
    protected Color regBorderColor = Color.black;
    protected Color selBorderColor = Color.yellow;
    protected Color hovBorderColor = Color.cyan;

    protected Color demotedColor = new Color(255, 255, 153);

    /**
     * Declared before webGlyph and the label arrays because instance initializers run in textual
     * order and those fields read it.
     */
    private ResourceBundle properties = Jalribex4.getResources();
    protected Image webGlyph =
		    ResourceLoader.getImage(properties.getString("WEB_GLYPH"));

    protected BelTableCellRenderer tableCellRenderer;

    public final static int STRONGLY_BELIEVE = 5;
    public final static int MODERATELY_BELIEVE = 4;
    public final static int NEUTRALLY_BELIEVE = 3;
    public final static int MODERATELY_UNBELIEVE = 2;
    public final static int STRONGLY_UNBELIEVE = 1;

    public final static int WEB_GLYPH_WIDTH = 41;
    /**
     * Integer division: 41 / 2 gives 20, and below 12 / 2 gives 6.
     */
    public final static int HALF_WEB_GLYPH_WIDTH = WEB_GLYPH_WIDTH / 2;
    public final static int WEB_GLYPH_HEIGHT = 12;
    public final static int HALF_WEB_GLYPH_HEIGHT = WEB_GLYPH_HEIGHT / 2;

    public Constituent (String text, String URL, String notes,
			String creator, String modifier, int strength) {
	this.text = text;
	this.URL = URL;
	this.notes = notes;
	this.creator = creator;
	this.modifier = modifier;

	// Goes through setStrength so both strokes are rebuilt at the given width instead of keeping
	// the width-3 strokes from the field initializers.
	setStrength(strength);
    }

    public void setHost (Model model) {
	hostModel = model;
    }

    public Model getHost () {
	return hostModel;
    }

    public HashMap getAttributes () {
	HashMap out = new HashMap();

	out.put(Project.TEXT_KEY, getText());
	out.put(Project.URL_KEY, getURL());
	out.put(Project.NOTES_KEY, getNotes());
	out.put(Project.CREATOR_KEY, getCreator());
	out.put(Project.MODIFIER_KEY, getModifier());
	// Strength is stored as decimal text, e.g. 4 becomes "4", which setAttribute parses back.
	out.put(Project.STRENGTH_KEY, getStrength()+"");
	out.put(Project.GUID_KEY, getGUID());

	return out;
    }

    /**
     * Names matching no key are ignored; a STRENGTH_KEY value that is not an integer makes
     * parseInt throw NumberFormatException.
     */
    public void setAttribute (String name, String value) {
	if (name.equals(Project.TEXT_KEY))
	    setText(value);
	else
	    if (name.equals(Project.URL_KEY))
		setURL(value);
	    else
		if (name.equals(Project.NOTES_KEY))
		    setNotes(value);
		else
		    if (name.equals(Project.CREATOR_KEY))
			setCreator(value);
		    else
			if (name.equals(Project.MODIFIER_KEY))
			    setModifier(value);
			else
			    if (name.equals(Project.STRENGTH_KEY))
				setStrength(Integer.parseInt(value));
			    else
				if (name.equals(Project.GUID_KEY))
				    setGUID(value);
    }

    public void setText (String text) {
	this.text = text;
    }

    public String getText () {
	return text;
    }

    public void setURL (String URL) {
	this.URL = URL;
    }

    public String getURL () {
        return URL;
    }

    public void setNotes (String notes) {
	this.notes = notes;
    }

    public String getNotes () {
	return notes;
    }

    public void setCreator (String creator) {
	this.creator = creator;
    }

    public String getCreator () {
	return creator;
    }

    public void setModifier (String modifier) {
	this.modifier = modifier;
    }

    public String getModifier () {
	return modifier;
    }

    /**
     * Both strokes are replaced, so a new width shows at once even while selected or hovered.
     */
    public void setStrength (int level) {
	strength = level;
	regBorderStroke = new BasicStroke(strength);
	borderStroke = regBorderStroke;
    }

    public int getStrength () {
	return strength;
    }

    /**
     * Only the colour restored on deselect changes; the colour in use stays until the next
     * deselect.
     */
    public void setBorderColor (Color color) {
        regBorderColor = color;
    }

    public Color getBorderColor () {
	return borderColor;
    }

    public void setBorderStrokeStrength (int strength) {
	setStrength(strength);
    }

    public void setSelBorderColor (Color color) {
	selBorderColor = color;
    }

    public void setHoverBorderColor (Color color) {
	hovBorderColor = color;
    }

    /**
     * select, hover, promote and demote change only the colour; deselect also restores the stroke.
     */
    public void select () {
	borderColor = selBorderColor;
    }

    public void deselect () {
	borderColor = regBorderColor;
	borderStroke = regBorderStroke;
    }

    public void hover () {
	borderColor = hovBorderColor;
    }

    public void paintWebGlyph (Graphics g, int x, int y) {
	g.drawImage(webGlyph, x, y, null);
    }

    /**
     * Empty text is shown as "---" so the entry still has something visible.
     */
    public String toString () {
	if (text.equals(""))
	    return "---";
	else
	    return text;
    }

    /**
     * The editor is modal, so showEditor returns only after the dialog closes and any OK changes
     * have been passed to the host.
     */
    public void showPropEditor (JFrame parent) {
	ConstituentPropertyEditor editor =
		new ConstituentPropertyEditor(parent,
		                              properties.getString("EDIT_PROPERTIES"),
		                              this);
	editor.showEditor();
    }

    public TableCellRenderer getCellRenderer () {
	return tableCellRenderer;
    }

    protected String []propertyHeaders =
                          new String[]{ properties.getString("PROPERTY"),
			                properties.getString("VALUE") };

    protected String []propertyLabels =
			  new String[]{ properties.getString("TEXT") +
			                properties.getString("COLON"),
				        properties.getString("URL") +
				        properties.getString("COLON"),
				        properties.getString("NOTES") +
				        properties.getString("COLON"),
				        properties.getString("CREATOR") +
				        properties.getString("COLON"),
				        properties.getString("MODIFIER") +
                                        properties.getString("COLON") };
    public int getRowCount () {
	return 5;
    }

    public int getColumnCount () {
	return 2;
    }

    /**
     * Column 0 indexes propertyLabels directly, so a row outside 0 to 4 throws there, while in
     * column 1 it falls to the "err" default.
     */
    public Object getValueAt (int row, int col) {
	if (col == 0)
	    return propertyLabels[row];

	switch (row) {
	    case 0:
		return getText();

	    case 1:
		return getURL();

	    case 2:
		return getNotes();

	    case 3:
		return getCreator();

	    case 4:
		return getModifier();

	    default:
		return "err";
	}
    }

    public String getColumnName (int col) {
	return propertyHeaders[col];
    }

    /**
     * Every column reports Object.
     */
    public Class getColumnClass (int col) {
        return Object.class;
    }

    public boolean isCellEditable (int row, int col) {
	return (col != 0);
    }

    /**
     * New value, this and the current value go to the host rather than being set here; rows
     * outside 0 to 4 are ignored and the column is not checked.
     */
    public void setValueAt (Object value, int row, int col) {
	switch (row) {
	    case 0:
		hostModel.setConstituentText(this, (String)value, getText());
		return;

	    case 1:
		hostModel.setConstituentURL(this, (String)value, getURL());
		return;

	    case 2:
		hostModel.setConstituentNotes(this, (String)value, getNotes());
		return;

	    case 3:
		hostModel.setConstituentCreator(this, (String)value, getCreator());
		return;

	    case 4:
		hostModel.setConstituentModifier(this,
		                                 (String)value, getModifier());
		return;
	}
    }

    public void promote () {
	borderColor = selBorderColor;
    }

    public void demote () {
	borderColor = demotedColor;
    }

    /**
     * No listener is stored, so this table model raises no change events itself.
     */
    public void addTableModelListener (TableModelListener l) {
    }

    public void removeTableModelListener (TableModelListener l) {
    }
}
