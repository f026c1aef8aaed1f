/*
 * Shows a dialog that edits a constituent's strength and type alongside the text fields supplied
 * by the base editor. setUpUI builds two radio groups whose action commands carry the chosen
 * value: a strength digit from 5 down to 1, and "class " followed by a full class name. After
 * show() returns, showEditor acts only if the dialog was confirmed: it writes each field back
 * through the host model with undo marking off, swaps in a new object of the chosen class when the
 * type changed, and then sets one undo mark for the whole edit.
 */
package jalribex.model.evidence;

import jalribex.Jalribex4;
import jalribex.model.Constituent;
import jalribex.model.ConstituentPropertyEditor;
import jalribex.model.Node;
import jalribex.model.Relation;

import edu.quaradex.ics.lilt.util.ObjectFactory;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EvidenceConstituentPropertyEditor extends ConstituentPropertyEditor
{
    /**
     * Strength choices; showEditor parses the selected button's action command back into the int
     * strength.
     */
    ButtonGroup bgStrength;
    /**
     * Type choices; each action command has the same form as Class.toString() for the matching
     * class, so showEditor can compare it with the constituent's class directly.
     */
    ButtonGroup bgClass;
    private ResourceBundle properties = Jalribex4.getResources();

    public EvidenceConstituentPropertyEditor(JFrame parent, String title, Constituent constituent)
    {
        super(parent, title, constituent);

        setUpUI();
        pack();
        centerOver(parent);
    }

    private void setUpUI()
    {
        // Two columns, strength on the left and type on the right; with 0 rows, GridLayout adds
        // rows as needed.
        JPanel pnlContent = new JPanel(new GridLayout(0, 2));

        JPanel pnlStrength = new JPanel(new GridLayout(0, 1));
        pnlStrength.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), properties.getString("STRENGTH")));
        JPanel pnlClass = new JPanel(new GridLayout(0, 1));
        pnlClass.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), properties.getString("TYPE")));

        bgStrength = new ButtonGroup();

        JRadioButton rbSelButton = new JRadioButton(properties.getString("STRONGLY_BELIEVE"));
        // showEditor stores Integer.parseInt of this command as the strength, so 5 is the value
        // saved for this choice.
        rbSelButton.setActionCommand("5");
        bgStrength.add(rbSelButton);
        // Only the button equal to the current strength is preselected; a strength that matches
        // none of the five constants leaves every button unselected.
        if (constituent.getStrength() == Constituent.STRONGLY_BELIEVE)
        {
            rbSelButton.setSelected(true);
        }
        pnlStrength.add(rbSelButton);
        
        rbSelButton = new JRadioButton(properties.getString("MODERATELY_BELIEVE"));
        rbSelButton.setActionCommand("4");
        bgStrength.add(rbSelButton);
        if (constituent.getStrength() == Constituent.MODERATELY_BELIEVE)
        {
            rbSelButton.setSelected(true);
        }
        pnlStrength.add(rbSelButton);
        
        rbSelButton = new JRadioButton(properties.getString("NEUTRALLY_BELIEVE"));
        rbSelButton.setActionCommand("3");
        bgStrength.add(rbSelButton);
        if (constituent.getStrength() == Constituent.NEUTRALLY_BELIEVE)
        {
            rbSelButton.setSelected(true);
        }
        pnlStrength.add(rbSelButton);
        
        rbSelButton = new JRadioButton(properties.getString("MODERATELY_DISBELIEVE"));
        rbSelButton.setActionCommand("2");
        bgStrength.add(rbSelButton);
        if (constituent.getStrength() == Constituent.MODERATELY_UNBELIEVE)
        {
            rbSelButton.setSelected(true);
        }
        pnlStrength.add(rbSelButton);
        
        rbSelButton = new JRadioButton(properties.getString("STRONGLY_DISBELIEVE"));
        rbSelButton.setActionCommand("1");
        bgStrength.add(rbSelButton);
        if (constituent.getStrength() == Constituent.STRONGLY_UNBELIEVE)
        {
            rbSelButton.setSelected(true);
        }
        pnlStrength.add(rbSelButton);
        
        bgClass = new ButtonGroup();

        // Nodes are offered the three node classes and any other constituent the three relation
        // classes; the same instanceof test is repeated for each of the three type buttons.
        if (constituent instanceof Node)
        {
            rbSelButton = new JRadioButton(properties.getString("DATA_NODE"));
            rbSelButton.setActionCommand("class jalribex.model.evidence.DataNode");
            // Preselected only when the constituent is already of this class; instanceof also
            // matches subclasses.
            if (constituent instanceof DataNode)
            {
                rbSelButton.setSelected(true);
            }
        }
        else
        {
            rbSelButton = new JRadioButton(properties.getString("FOR_RELATION"));
            rbSelButton.setActionCommand("class jalribex.model.evidence.ForRelation");
            if (constituent instanceof ForRelation)
            {
                rbSelButton.setSelected(true);
            }
        }
        // Adding the button to bgClass makes the three type buttons mutually exclusive.
        bgClass.add(rbSelButton);
        pnlClass.add(rbSelButton);
        
        if (constituent instanceof Node)
        {
            rbSelButton = new JRadioButton(properties.getString("HYPOTHESIS_NODE"));
            rbSelButton.setActionCommand("class jalribex.model.evidence.HypothesisNode");
            if (constituent instanceof HypothesisNode)
            {
                rbSelButton.setSelected(true);
            }
        }
        else
        {
            rbSelButton = new JRadioButton(properties.getString("AGAINST_RELATION"));
            rbSelButton.setActionCommand("class jalribex.model.evidence.AgainstRelation");
            if (constituent instanceof AgainstRelation)
            {
                rbSelButton.setSelected(true);
            }
        }
        bgClass.add(rbSelButton);
        pnlClass.add(rbSelButton);
        
        if (constituent instanceof Node)
        {
            rbSelButton = new JRadioButton(properties.getString("UNSPECIFIED_NODE"));
            rbSelButton.setActionCommand("class jalribex.model.evidence.UnspecifiedNode");
            if (constituent instanceof UnspecifiedNode)
            {
                rbSelButton.setSelected(true);
            }
        }
        else
        {
            rbSelButton = new JRadioButton(properties.getString("UNSPECIFIED_RELATION"));
            rbSelButton.setActionCommand("class jalribex.model.evidence.UnspecifiedRelation");
            if (constituent instanceof UnspecifiedRelation)
            {
                rbSelButton.setSelected(true);
            }
        }
        bgClass.add(rbSelButton);
        pnlClass.add(rbSelButton);
        
        pnlContent.add(pnlStrength);
        pnlContent.add(pnlClass);

        // pnlCenter comes from the base editor, which also supplies the text fields read in
        // showEditor.
        this.pnlCenter.add(pnlContent);
    }

    public void showEditor()
    {
        // The selections are read only after show() returns, so they hold the user's last choice.
        show();
        ButtonModel bmSelStrength = bgStrength.getSelection();
        ButtonModel bmSelClass = bgClass.getSelection();

        // A false modalResult leaves the constituent untouched, with no host calls and no undo
        // mark.
        if (modalResult == true)
        {
            // do not create a new undo mark
            constituent.getHost().setUndoMarkingEnabled(false);
            // Each setter gets the new value and then the old one; with marking off, the text,
            // URL, notes, creator, modifier, strength and any type change all fall under the
            // single mark set at the end.
            constituent.getHost().setConstituentText(constituent, txtText.getText(),
                                                     constituent.getText());
            constituent.getHost().setConstituentURL(constituent, txtURL.getText(),
                                                    constituent.getURL());
            constituent.getHost().setConstituentNotes(constituent, txtNotes.getText(),
                                                      constituent.getNotes());
            constituent.getHost().setConstituentCreator(constituent, txtCreator.getText(),
                                                        constituent.getCreator());
            constituent.getHost().setConstituentModifier(constituent, txtModifier.getText(),
                                                         constituent.getModifier());

            ((EvidenceModel)constituent.getHost()).setConstituentStrength(constituent,
                                                                          Integer.parseInt(bmSelStrength.getActionCommand()),
                                                                          constituent.getStrength());

            // Equal strings mean the type is unchanged, so no replacement object is made.
            if ( !constituent.getClass().toString().equals(bmSelClass.getActionCommand()) )
            {
                // strip the leading "class " from the action command
                String newClassName = bmSelClass.getActionCommand().substring(6);
                // If createObject throws, the exception is ignored and newClassObj stays null.
                Object newClassObj = null;

                try
                {
                    // For example, "class jalribex.model.evidence.HypothesisNode" reaches this
                    // call as "jalribex.model.evidence.HypothesisNode".
                    newClassObj = ObjectFactory.createObject(newClassName);
                }
                catch (Exception e)
                {
                }

                // The constituent's own kind picks the branch, and the offered classes are of that
                // same kind, so the casts of newClassObj line up with it.
                if (constituent instanceof Node) {
                    // Both host calls take the old node first and the new one second, and the
                    // property copy happens before the swap.
                    constituent.getHost().cloneNodeProps((Node)constituent, (Node)newClassObj);
                    constituent.getHost().replaceNode((Node)constituent, (Node)newClassObj);
                } else {
                    // Besides the property copy, origin and destination are set directly on the
                    // new relation, so it links the same two ends before replaceRelation puts it
                    // in place.
                    constituent.getHost().cloneRelationProps((Relation)constituent,
                                                             (Relation)newClassObj);
                    ((Relation)newClassObj).setOrigin(((Relation)constituent).getOrigin());
                    ((Relation)newClassObj).setDestination(((Relation)constituent).getDestination());
                    constituent.getHost().replaceRelation((Relation)constituent,
                                                          (Relation)newClassObj);
                }

                // After the replace, the selection moves to the new object; the second argument is
                // passed as null.
                constituent.getHost().setSelection((Constituent)newClassObj, null);
            }

            // Marking is switched back on and a single mark is set, covering every change made
            // above.
            constituent.getHost().setUndoMarkingEnabled(true);
            constituent.getHost().setUndoMark();
        }
    }
}
