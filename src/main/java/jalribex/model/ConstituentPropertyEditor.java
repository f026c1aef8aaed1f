/*
 * Modal dialog for editing a Constituent's five text properties. The constructor builds the form,
 * copies the current values into it, then sizes and centres it; showEditor then blocks until a
 * button hides the dialog. Only if OK was pressed are the fields written back, each through the
 * Constituent's host Model with the old value alongside, with undo marking turned off during the
 * writes and one mark set after the last.
 */
package jalribex.model;

import jalribex.Jalribex4;
import jalribex.util.BelDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ConstituentPropertyEditor extends BelDialog
                                       implements ActionListener {
    /**
     * Set to true only by the OK button; any other way of closing leaves it false and nothing is
     * written.
     */
    protected boolean modalResult = false;

    protected Constituent constituent;

    private ResourceBundle properties = Jalribex4.getResources();

    protected JTextArea txtText;
    protected JTextArea txtNotes;
    protected JTextField txtURL;
    protected JTextField txtCreator;
    protected JTextField txtModifier;

    protected JButton btnOK;
    protected JButton btnCancel;
    protected JPanel pnlCenter;

    public ConstituentPropertyEditor (JFrame parent, String title,
                                      Constituent constituent) {
	// true makes the dialog modal, which lets showEditor read the result right after show().
	super(parent, title, true);

	this.constituent = constituent;

        // Must run before the setText calls, since it creates the components they fill.
        setUpUI();

	txtText.setText(this.constituent.getText());
	txtURL.setText(this.constituent.getURL());
	txtNotes.setText(this.constituent.getNotes());
	txtCreator.setText(this.constituent.getCreator());
	txtModifier.setText(this.constituent.getModifier());

	// Packing after the fields are filled lets the column-less text fields size to their current
	// contents.
	pack();
	setResizable(false);
	centerOver(parent);
    }

    public void showEditor () {
	// Blocks here until actionPerformed hides the dialog.
	show();

	if (modalResult) {
	    // Marking is disabled around the five setters, then re-enabled and a single mark set,
	    // grouping the whole commit under one mark.
	    constituent.getHost().setUndoMarkingEnabled(false);
	    // Each setter gets the new field text and the constituent's current value; unchanged
	    // fields are passed too.
	    constituent.getHost().setConstituentText(constituent,
	        txtText.getText(), constituent.getText());
	    constituent.getHost().setConstituentURL(constituent,
		txtURL.getText(), constituent.getURL());
	    constituent.getHost().setConstituentNotes(constituent,
		txtNotes.getText(), constituent.getNotes());
	    constituent.getHost().setConstituentCreator(constituent,
		txtCreator.getText(), constituent.getCreator());
	    constituent.getHost().setConstituentModifier(constituent,
		txtModifier.getText(), constituent.getModifier());
	    constituent.getHost().setUndoMarkingEnabled(true);
	    constituent.getHost().setUndoMark();
	}
    }

    /**
     * Both buttons close the dialog; only OK records a positive result first, and hiding releases
     * the blocked show() call.
     */
    public void actionPerformed (ActionEvent e) {
	if (e.getSource() == btnOK)
	    modalResult = true;

	setVisible(false);
    }

    private void setUpUI () {
        // One column, any number of rows; it holds the single property panel.
        pnlCenter = new JPanel (new GridLayout(0,1));
	getContentPane().add("Center", pnlCenter);

        GridBagLayout layout = new GridBagLayout();
	// One constraints object is reused for every component, so each block below resets all its
	// fields; setConstraints copies the current values, and anything left from the previous
	// component would otherwise carry over.
	GridBagConstraints constraints = new GridBagConstraints();

	JPanel pnlBasicProps = new JPanel(layout);

	pnlBasicProps.setBorder(BorderFactory.createTitledBorder(
		                BorderFactory.createEtchedBorder(),
		                properties.getString("BASIC_PROPERTIES")));

	// basic props: add text section
	JLabel lblText = new JLabel(properties.getString("TEXT") +
	                            properties.getString("COLON"));

	// The grid has four columns: labels in column 0 and value fields spanning columns 1 to 3,
	// except row 3 where creator and modifier share them.
	constraints.gridx = 0;
	constraints.gridy = 0;

	constraints.gridwidth = 1;
	constraints.gridheight = 1;

	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.NORTHWEST;

	layout.setConstraints(lblText, constraints);
	pnlBasicProps.add(lblText);

	// 5 rows by 40 columns sets the form's preferred width; the other spanning fields stretch to
	// it through fill BOTH.
	txtText = new JTextArea(5, 40);
	txtText.setLineWrap(true);
	// A null key set makes the area inherit the container's traversal keys, so Tab and Shift-Tab
	// move focus instead of being typed into it.
	txtText.setFocusTraversalKeys(KeyboardFocusManager.
	                              FORWARD_TRAVERSAL_KEYS, null);
	txtText.setFocusTraversalKeys(KeyboardFocusManager.
	                              BACKWARD_TRAVERSAL_KEYS, null);

	JScrollPane pnlText = new JScrollPane(txtText);

	constraints.gridx = 1;
	constraints.gridy = 0;

	constraints.gridwidth = 3;
	constraints.gridheight = 1;

	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.BOTH;
	constraints.anchor = GridBagConstraints.WEST;

	layout.setConstraints(pnlText, constraints);
	pnlBasicProps.add(pnlText);

	// basic props: add URL section
	JLabel lblURL = new JLabel(properties.getString("URL") +
	                            properties.getString("COLON"));

	constraints.gridx = 0;
	constraints.gridy = 1;

	constraints.gridwidth = 1;
	constraints.gridheight = 1;

	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.NORTHWEST;

	layout.setConstraints(lblURL, constraints);
	pnlBasicProps.add(lblURL);

	txtURL = new JTextField();

	constraints.gridx = 1;
	constraints.gridy = 1;

	constraints.gridwidth = 3;
	constraints.gridheight = 1;

	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.BOTH;
	constraints.anchor = GridBagConstraints.WEST;

	layout.setConstraints(txtURL, constraints);
	pnlBasicProps.add(txtURL);

	// basic props: add notes section
	JLabel lblNotes = new JLabel(properties.getString("NOTES") +
	                            properties.getString("COLON"));

	constraints.gridx = 0;
	constraints.gridy = 2;

	constraints.gridwidth = 1;
	constraints.gridheight = 1;

	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.NORTHWEST;

	layout.setConstraints(lblNotes, constraints);
	pnlBasicProps.add(lblNotes);

	// Zero columns: its width comes from the grid columns sized by the text area above.
	txtNotes = new JTextArea(5, 0);
	txtNotes.setLineWrap(true);
	txtNotes.setFocusTraversalKeys(KeyboardFocusManager.
	                               FORWARD_TRAVERSAL_KEYS, null);
	txtNotes.setFocusTraversalKeys(KeyboardFocusManager.
	                               BACKWARD_TRAVERSAL_KEYS, null);

	JScrollPane pnlNotes = new JScrollPane(txtNotes);

	constraints.gridx = 1;
	constraints.gridy = 2;

	constraints.gridwidth = 3;
	constraints.gridheight = 1;

	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.BOTH;
	constraints.anchor = GridBagConstraints.WEST;

	layout.setConstraints(pnlNotes, constraints);
	pnlBasicProps.add(pnlNotes);

	// basic props: add creator/modifier section
	JLabel lblCreator = new JLabel(properties.getString("CREATOR") +
	                               properties.getString("COLON"));

	constraints.gridx = 0;
	constraints.gridy = 3;

	constraints.gridwidth = 1;
	constraints.gridheight = 1;

	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.NORTHWEST;

	layout.setConstraints(lblCreator, constraints);
	pnlBasicProps.add(lblCreator);

	txtCreator = new JTextField();

	constraints.gridx = 1;
	constraints.gridy = 3;

	constraints.gridwidth = 1;
	constraints.gridheight = 1;

	// Creator and modifier each get weightx 50, so any extra width is split evenly between the two
	// fields.
	constraints.weightx = 50.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.BOTH;
	constraints.anchor = GridBagConstraints.WEST;

	layout.setConstraints(txtCreator, constraints);
	pnlBasicProps.add(txtCreator);

	JLabel lblModifier = new JLabel(properties.getString("MODIFIER") +
	                            properties.getString("COLON"));

	// The modifier label sits in column 2 between the two fields, with no weight so it keeps its
	// preferred width.
	constraints.gridx = 2;
	constraints.gridy = 3;

	constraints.gridwidth = 1;
	constraints.gridheight = 1;

	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.NORTHWEST;

	layout.setConstraints(lblModifier, constraints);
	pnlBasicProps.add(lblModifier);

	txtModifier = new JTextField();

	constraints.gridx = 3;
	constraints.gridy = 3;

	constraints.gridwidth = 1;
	constraints.gridheight = 1;

	constraints.weightx = 50.0;
	constraints.weighty = 0.0;

	constraints.fill = GridBagConstraints.BOTH;
	constraints.anchor = GridBagConstraints.WEST;

	layout.setConstraints(txtModifier, constraints);
	pnlBasicProps.add(txtModifier);

	pnlCenter.add(pnlBasicProps);

        JPanel pnlSouth = new JPanel();

	btnOK = new JButton(properties.getString("OK"));
	btnOK.addActionListener(this);
	btnCancel = new JButton(properties.getString("CANCEL"));
	btnCancel.addActionListener(this);

	pnlSouth.add(btnOK);
	pnlSouth.add(btnCancel);

	// Buttons go in the south region below the property panel.
	getContentPane().add("South", pnlSouth);
    }
}
