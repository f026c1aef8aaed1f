/*
 * Shared base for the evidence node types. It holds the hint setting, opens the evidence property
 * editor, and adds two rows, strength and type, to the node's property table. Rows below 5 go to
 * Node. An edit to row 5 is turned into a strength constant and passed to the host EvidenceModel's
 * setConstituentStrength. An edit to the type row replaces the node with a new node of the chosen
 * class that carries its properties, and HypothesisNode reads drawHint when painting.
 */
package jalribex.model.evidence;

import jalribex.Jalribex4;
import jalribex.model.Node;

import edu.quaradex.ics.lilt.util.UserProps;

import java.awt.Graphics2D;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public abstract class EvidenceNode extends Node {
    /**
     * Static, so one value is shared by every evidence node. Each constructor rereads the
     * node.hints user property, which defaults to yes, so the node created last sets the flag for
     * all of them.
     */
    static boolean drawHint = false;
    private ResourceBundle properties;

/* EvidenceNodes can display a hint about what type of node
    they are, if the node.hints property is yes */

	public EvidenceNode () {
		super("", "", "", "", "", NEUTRALLY_BELIEVE);
		drawHint = UserProps.getInstance().getProperty("node.hints", "yes").equals("yes");
        properties = Jalribex4.getResources();
	}

	public EvidenceNode(String text, String URL, String notes, String creator, String modifier, int strength) {
		super(text, URL, notes, creator, modifier, strength);
		drawHint = UserProps.getInstance().getProperty("node.hints", "yes").equals("yes");
        properties = Jalribex4.getResources();
	}

	public EvidenceNode(String text, String URL, String notes, String creator, String modifier, int strength, int x, int y, int width) {
		super(text, URL, notes, creator, modifier, strength, x, y, width);
		drawHint = UserProps.getInstance().getProperty("node.hints", "yes").equals("yes");
        properties = Jalribex4.getResources();
	}

    public void showPropEditor(JFrame jframe)    {
        new EvidenceConstituentPropertyEditor(jframe, properties.getString("EDIT_PROPERTIES"), this).showEditor();
    }
/* NodeTableModel extensions */

    public int getRowCount()    {
        // Two extra rows: index 5 is strength and the next index is type.
        return super.getRowCount() + 2;
    }

    public Object getValueAt(int r, int c)    {
        if(r < 5)        {
            return super.getValueAt(r, c);
        }
        // Column 0 holds the labels and the other columns hold the values.
        if(c == 0)        {
            if(r == 5)
                return properties.getString("STRENGTH") + properties.getString("COLON");
            else
                return properties.getString("TYPE") + properties.getString("COLON");
        }
        // The type row returns the node itself rather than text.
        if(r == 5)
            return String.valueOf(getStrength());
        else
            return this;
    }

    public void setValueAt(Object value, int r, int c)    {
        if(r < 5)            {
                super.setValueAt(value, r, c);
            return;
            }
        // The host must be an EvidenceModel, because each match below casts hostModel to it.
        if(r == 5)        {
            // The edited text is matched against the localized strength labels, and the current
            // strength is passed as the before value. Text that matches no label leaves the
            // strength unchanged.
            String strength = (String)value;

            if(strength.equals(properties.getString("STRONGLY_BELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, STRONGLY_BELIEVE, getStrength());
                return;
            }

            if(strength.equals(properties.getString("MODERATELY_BELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, MODERATELY_BELIEVE, getStrength());
                return;
            }

            if(strength.equals(properties.getString("NEUTRALLY_BELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, NEUTRALLY_BELIEVE, getStrength());
                return;
            }
            if(strength.equals(properties.getString("MODERATELY_DISBELIEVE")))            {
                ((EvidenceModel)hostModel).setConstituentStrength(this, MODERATELY_UNBELIEVE, getStrength());
                return;
            }
            if(strength.equals(properties.getString("STRONGLY_DISBELIEVE"))) {
                ((EvidenceModel)hostModel).setConstituentStrength(this, STRONGLY_UNBELIEVE, getStrength());
                return;
            }
        } else        {
            // Choosing the type the node already has returns early, so no replacement happens.
            String type = (String)value;
            Node newNode = null;
            if(type.equals(properties.getString("DATA_NODE")))            {
                if(this instanceof DataNode)                {
                    return;
                }
                newNode = new DataNode();
            } else       
            if(type.equals(properties.getString("HYPOTHESIS_NODE")))            {
                if(this instanceof HypothesisNode)                {
                    return;
                }
                newNode = new HypothesisNode();
            } else
            if(type.equals(properties.getString("UNSPECIFIED_NODE"))) {
                if(this instanceof UnspecifiedNode)                {
                    return;
                }
                newNode = new UnspecifiedNode();
            }
            // The replacement receives the old node's properties, including strength through
            // EvidenceModel.cloneNodeProps. It then takes the old node's place in the host and
            // becomes the selection.
            hostModel.cloneNodeProps(this, newNode);
            hostModel.replaceNode(this, newNode);
            newNode.getHost().setSelection(newNode, null);
        }
    }

    /**
     * Draws the hint text at the given baseline. HypothesisNode places it above the node.
     */
    public void drawHint(Graphics2D g, String hint, int textPosX, int textPosY) {
        g.drawString(hint, textPosX, textPosY);
    }
}
