/*
 * Runs a multi-page dialog that either starts a session (exit, open an existing project, or create
 * a project with its first model), adds a model, or shows project or model properties. Each public
 * show method resets the result to CANCEL, sets up the shared Cancel, Back and Next buttons,
 * stores a mode and shows the first card of a CardLayout; when the dialog is modal, show() then
 * blocks. Every button reports to actionPerformed, which routes by mode to a handler that moves
 * between cards, records the chosen model class and stores a result before calling hide(), which
 * lets the show method return it. Callers then read the entered values through the getters.
 */
package jalribex;

import jalribex.util.BelDialog;
import jalribex.util.UserPropsKeys;

import edu.quaradex.ics.lilt.util.ResourceLoader;
import edu.quaradex.ics.lilt.util.UserProps;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <code>BelWizard</code> defines a basic <i>Wizard</i> capable of
 * providing instruction through multiple pages.
 *
 * XXX this needs some refactoring work
 */
@SuppressWarnings("serial")
public class BelWizard extends BelDialog implements ActionListener, KeyListener {
    
    //
    //
    // Internal Classes and Constants.
    //
    //
    
    //
    // Modes.
    //
    /** Current mode of the wizard, set by the showXXX() methods. */
    private int mode;
    /**
     * Mode values only select a branch in actionPerformed, so they just need to differ from one
     * another; a value that matches no case falls to the default branch and the event is ignored.
     */
    private final int START_UP = 0;
    private final int ADD_MODEL = 1;
    private final int PROJECT_PROPERTIES = 2;
    private final int MODEL_PROPERTIES = 3;
    private final int NEW_PROJECT = 4;
    
    //
    // Card Panel Indices (order within CardPanel, counts from zero).
    //
    private final int INTRO_CARD = 0;
    /**
     * These indices must match the order in which createCenterPanel adds the cards, because
     * getCurrentCard returns the position of the visible child and CardLayout's next and previous
     * step through children in that order; the same numbers as strings, such as "2", are the names
     * passed to cardLayout.show.
     */
    private final int PROJECT_PROPS_CARD = 1;
    private final int PICK_MODEL_CARD = 2;
    private final int MODEL_PROPS_CARD = 3;
    
    //
    // Modal values that can be returned by showXXX() methods.
    //
    public static final int CANCEL = 0;
    /**
     * Results written into modalResult by the handlers: CREATE after Finish on the model
     * properties card, OPEN when Next is pressed on the intro card with Open chosen, OK from Next
     * in the two properties modes, and CANCEL otherwise.
     */
    public static final int CREATE = 1;
    public static final int OPEN = 2;
    public static final int OK = 3;
    
    //
    // Inset Values for LayoutManager.
    //
    private static final int TOP_INSET = 0;
    /**
     * Five pixels of padding left and right and none above or below, applied to every component on
     * each card.
     */
    private static final int LEFT_INSET = 5;
    private static final int BOTTOM_INSET = 0;
    private static final int RIGHT_INSET = 5;
    
    //
    //
    // Instance variables.
    //
    //
    
    /** Integer indicating the value of the last show method. */
    private int modalResult;
    
    /** String indicating the class name for the selected model type. */
    private String modelClass;
    
    /**
     * Every caption, prompt and icon path is looked up in this bundle; ResourceBundle.getString
     * throws MissingResourceException for an absent key, so a missing key fails the create method
     * that asked for it.
     */
    private ResourceBundle properties = Jalribex4.getResources();
    
    //
    // Components.
    //
    
    private JButton buttonCancel;
    
    /**
     * Back and Next are shared by all modes; the navigating handlers recompute their enabled state
     * and the Next caption after each event, and the properties modes relabel them as Cancel and
     * OK.
     */
    private JButton buttonBack;
    private JButton buttonNext;
    
    // For Mode 0.
    private JRadioButton buttonCreateProject;
    /**
     * The group lets at most one of the two be selected; until one is chosen its selection is
     * null, which keeps Next disabled on the intro card.
     */
    private JRadioButton buttonOpenProject;
    private ButtonGroup buttonGroupProject;
    /**
     * Bordered label whose icon and HTML prompt follow the project choice, filled by
     * setLabelProject.
     */
    private JLabel labelProject;
    
    // For Modes 0, 1 and 4.
    private JRadioButton buttonSimpleModel;
    /**
     * Each model button's action command holds a class name, which becomes modelClass when Next
     * leaves the pick-model card.
     */
    private JRadioButton buttonConceptModel;
    private JRadioButton buttonEvidenceModel;
    private ButtonGroup buttonGroupModel;
    /**
     * Bordered label whose icon and prompt follow the model choice, filled by setLabelModel.
     */
    private JLabel labelModel;
    
    /**
     * Both are created in createCenterPanel; every card change goes through cardLayout acting on
     * centerPanel.
     */
    private JPanel centerPanel;
    private CardLayout cardLayout;
    
    // Project properties.
    private JTextField tfProjectName;
    /**
     * Project fields sit on the project properties card; getters and setters read and write them
     * directly, so their text persists between show calls on the same dialog.
     */
    private JTextField tfProjectCreator;
    private JTextField tfProjectCreationDate;
    private JTextArea taProjectDescription;
    
    // Model properties.
    private JTextField tfModelName;
    /**
     * Model fields sit on the model properties card; tfModelCreator is overwritten with the
     * project creator when Next leaves the project card in start-up and new-project modes.
     */
    private JTextField tfModelCreator;
    private JTextField tfModelCreationDate;
    private JTextArea taModelDescription;
    
    //
    //
    // Constructor.
    //
    //
    
    /**
     * Constructor.
     * @param frame Frame that is the owner of this dialog.
     * @param title The title to apply to this dialog.
     * @param modal Flag indicating whether this dialog is modal.
     */
    
    public BelWizard(Frame frame, String title, boolean modal) {
        // The panels are built before listeners are added because createBottomPanel is what
        // creates the three buttons; registering listeners first would use null fields.
        super(frame, title, modal);
        
        // Add Components to Content Pane.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
        getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
        
        // Add Listeners.
        buttonCancel.addActionListener(this);
        // The dialog handles these clicks itself; radio buttons register in the card builders, and
        // the two name fields register as key listeners.
        buttonBack.addActionListener(this);
        buttonNext.addActionListener(this);
        
        // Pack, Center, and Make Not-Resizable.
        pack();
        // pack() sizes the dialog to the largest card, since CardLayout's preferred size covers
        // every child, so switching cards later needs no resize.
        setResizable(false);
        centerOver(frame);
    }
    
    
    //
    //
    // Public Methods.
    //
    //
    
    /**
     * Show the Wizard in start-up mode (for exiting, opening an existing
     * project or creating a new project with a model).
     */
    
    
    public int showStartup() {
        // Resetting first means any close that stores nothing else, such as closing the window,
        // returns CANCEL rather than the previous run's result.
        this.modalResult = CANCEL;
        // Cancel carries the EXIT caption in this mode; its handler still stores CANCEL.
        buttonCancel.setText(this.properties.getString("EXIT"));
        // Both start disabled; the handler enables Next once the project group has a selection and
        // Back once the user leaves the intro card.
        buttonBack.setEnabled(false);
        buttonNext.setEnabled(false);
        // Today's date, formatted in the default locale's date style, pre-fills both creation date
        // fields, which remain editable.
        String date = DateFormat.getDateInstance().format(
                Calendar.getInstance().getTime());
        tfProjectCreationDate.setText(date);
        tfModelCreationDate.setText(date);
        // The mode must be set before show(), because for a modal dialog show() blocks and every
        // click during it is routed by this value.
        this.mode = START_UP;
        // Always restarts on the intro card, whichever card was visible when the dialog was last
        // hidden.
        cardLayout.show(centerPanel, Integer.toString(INTRO_CARD));
        // For a modal dialog show() returns only after a handler calls hide(), so the next line
        // reads the result that handler stored.
        show();
        return modalResult;    
    }
    
    /**
     * Shows the Wizard in add model mode.
     */
    
    public int showAddModel() {
        // Add-model mode opens on the pick-model card and only ever moves between it and the model
        // properties card.
        this.modalResult = CANCEL;
        buttonBack.setEnabled(false);
        buttonNext.setEnabled(false);
        
        // The model creator defaults to the session's user property, or an empty string when that
        // is unset.
        String user = UserProps.getInstance().getSessionProperty(UserPropsKeys.USER, "");
        tfModelCreator.setText(user);
        String date = DateFormat.getDateInstance().format(
                Calendar.getInstance().getTime());
        tfModelCreationDate.setText(date);
        this.mode = ADD_MODEL;
        // The card is shown by its name "2"; from here next() leads to the model properties card.
        cardLayout.show(centerPanel, Integer.toString( PICK_MODEL_CARD));
        show();
        return modalResult;    
    }
    
    /**
     * Show the Wizard in view project properties mode.
     */
    
    public int showProjectProperties() {
        this.modalResult = CANCEL;
        // In this mode Back acts as Cancel and Next as OK, so the separate Cancel button is
        // hidden.
        buttonCancel.setVisible(false);
        buttonBack.setText(this.properties.getString("CANCEL"));
        buttonNext.setText(this.properties.getString("OK"));
        this.mode = PROJECT_PROPERTIES;
        // The card shows whatever the project fields currently hold, for example values given
        // beforehand through setProjectName and the other setters.
        cardLayout.show(centerPanel, Integer.toString(PROJECT_PROPS_CARD));
        show();
        return modalResult;   
    }
    
    /**
     * Show the Wizard in view model properties mode.
     */
    
    public int showModelProperties() {
        this.modalResult = CANCEL;
        // Same button arrangement as the project properties mode, applied to the model card.
        buttonCancel.setVisible(false);
        buttonBack.setText(this.properties.getString("CANCEL"));
        buttonNext.setText(this.properties.getString("OK"));
        this.mode = MODEL_PROPERTIES;
        // The card shows whatever the model fields currently hold, such as values passed in
        // through the model setters.
        cardLayout.show(centerPanel, Integer.toString(MODEL_PROPS_CARD));
        show();
        return modalResult;   
    }
    
    /**
     * Show the Wizard when creating a new project and a new model.
     */
    
    public int showNewProject() {
        // New-project mode skips the intro card and opens on project properties, which is why Back
        // starts disabled.
        this.modalResult = CANCEL;
        buttonBack.setEnabled(false);
        // Next stays disabled until a project name is typed.
        buttonNext.setEnabled(tfProjectName.getText().length() != 0);
        // As in start-up mode, both creation dates are reset to today each time this mode opens.
        String date = DateFormat.getDateInstance().format(
                Calendar.getInstance().getTime());
        tfProjectCreationDate.setText(date);
        tfModelCreationDate.setText(date);
        this.mode = NEW_PROJECT;
        // Showing card "1" positions the layout so that later next() calls reach the pick-model
        // and then the model properties card.
        cardLayout.show(centerPanel, Integer.toString( PROJECT_PROPS_CARD));
        show();
        return modalResult;  
    }
    
    
    //
    //
    // Panel initization methods.
    //
    //
    
    /**
     * Creates and returns the center panel.
     */
    
    private JPanel createCenterPanel() {
        // Create Panel and Configure.
        cardLayout = new CardLayout();
        // Adding order fixes the indices as intro, project properties, pick model, model
        // properties; each card is also registered under its index as a string name.
        centerPanel = new JPanel(cardLayout);
        
        // Add All Cards to Panel.
        centerPanel.add(createFirstCard(), Integer.toString(INTRO_CARD));
        centerPanel.add(createSecondCard(), Integer.toString(PROJECT_PROPS_CARD));
        centerPanel.add(createThirdCard(), Integer.toString(PICK_MODEL_CARD));
        centerPanel.add(createFourthCard(), Integer.toString(MODEL_PROPS_CARD));
        
        // Return Panel.
        return centerPanel;
    }
    
    /**
     * Creates and returns the bottom panel.
     */
    
    private JPanel createBottomPanel() {
        // Create Panel and Configure.
        JPanel panel = new JPanel(new GridLayout(1, 2));
        
        // Add Components to Panel.
        JPanel panelCancel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Cancel sits alone in the left half of a one-row, two-column grid; Back and Next are
        // right-aligned in the other half.
        buttonCancel = new JButton(this.properties.getString("CANCEL"));
        panelCancel.add(buttonCancel);
        panel.add(panelCancel);
        JPanel panelBackNext = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonBack = new JButton(this.properties.getString("WIZARD_BACK"));
        panelBackNext.add(buttonBack);
        buttonNext = new JButton(this.properties.getString("WIZARD_NEXT"));
        panelBackNext.add(buttonNext);
        panel.add(panelBackNext);
        
        // Return Panel.
        return panel;    
    }
    
    /**
     * Creates and returns the first card panel.
     */
    
    private JPanel createFirstCard() {
        // Create Panel and Configure.
        GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused for every component, so each setting carries over until
        // changed; the horizontal fill is set last, for the label in row 2.
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = new JPanel(layout);
        constraints.insets = new Insets(TOP_INSET, LEFT_INSET,
                BOTTOM_INSET, RIGHT_INSET);
        // Non-zero weightx lets the single column take the extra width, so rows stay centred
        // across the card.
        constraints.weightx = 1.0;
        
        // Add Components to Panel.
        JLabel label = new JLabel(this.properties.getString("WHAT_TO_DO")
                + this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        // Both project buttons report to the dialog, so choosing one updates the prompt through
        // startUpActionPerformed.
        buttonOpenProject = new JRadioButton(this.properties.getString("OPEN_PROJECT"));
        buttonOpenProject.addActionListener(this);
        buttonCreateProject = new JRadioButton(this.properties.getString("CREATE_PROJECT"));
        buttonCreateProject.addActionListener(this);
        buttonGroupProject = new ButtonGroup();
        buttonGroupProject.add(buttonOpenProject);
        buttonGroupProject.add(buttonCreateProject);
        JPanel subPanel = new JPanel(new FlowLayout());
        subPanel.add(buttonOpenProject);
        subPanel.add(buttonCreateProject);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        layout.setConstraints(subPanel, constraints);
        panel.add(subPanel);
        
        // Starts with the welcome icon and text, which is what setLabelProject shows for a null
        // source.
        labelProject = new JLabel();
        labelProject.setBorder(BorderFactory.createEtchedBorder());
        setLabelProject(null);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        // Horizontal fill stretches the bordered label to the full column width.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(labelProject, constraints);
        panel.add(labelProject);
        
        // Return Panel.
        return panel;
        
    }
    
    /**
     * Creates and returns the second card panel.
     */
    
    private JPanel createSecondCard() {
        // Create Panel and Configure.
        GridBagLayout layout = new GridBagLayout();
        // The card is a two-column form: captions in column 0 anchored top-left and inputs in
        // column 1 filling their cells; each block sets every constraint again, so no block
        // depends on settings left by the one before.
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = new JPanel(layout);
        constraints.insets = new Insets(TOP_INSET, LEFT_INSET,
                BOTTOM_INSET, RIGHT_INSET);
        
        // Add Components to Panel.
        JLabel label = new JLabel(this.properties.getString("PROJECT_PROPS")
                + this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The heading spans both columns and stays centred.
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        label = new JLabel(this.properties.getString("PROJECT") + " "
                + this.properties.getString("NAME") + this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        // Key releases in this field re-evaluate Next through keyReleased, which is how typing a
        // name enables it.
        tfProjectName = new JTextField();
        tfProjectName.addKeyListener(this);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tfProjectName, constraints);
        panel.add(tfProjectName);
        
        label = new JLabel(this.properties.getString("CREATOR") + this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        tfProjectCreator = new JTextField();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tfProjectCreator, constraints);
        panel.add(tfProjectCreator);
        
        label = new JLabel(this.properties.getString("CREATION_DATE") +
                this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        tfProjectCreationDate = new JTextField();
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tfProjectCreationDate, constraints);
        panel.add(tfProjectCreationDate);
        
        label = new JLabel(this.properties.getString("DESCRIPTION") + this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        // Five rows by seventeen columns sets the area's preferred size; line wrap keeps long text
        // within that width inside the scroll pane.
        taProjectDescription = new JTextArea(5, 17);
        taProjectDescription.setLineWrap(true);
        // Clearing the area's own traversal key sets makes it inherit those of its ancestors, so
        // Tab and Shift+Tab move focus out of the area instead of being typed into it.
        taProjectDescription.setFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        taProjectDescription.setFocusTraversalKeys(
                KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        JScrollPane scroll = new JScrollPane(taProjectDescription);
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        // The scroll pane is the only component on this card with non-zero weightx, so all extra
        // horizontal space goes to column 1.
        constraints.weightx = 50;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(scroll, constraints);
        panel.add(scroll);
        
        // Return Panel.
        return panel;
    }
    
    /**
     * Creates and returns the third card panel.
     */
    
    private JPanel createThirdCard() {
        // Create Panel and Configure.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = new JPanel(layout);
        constraints.insets = new Insets(TOP_INSET, LEFT_INSET,
                BOTTOM_INSET, RIGHT_INSET);
        // As on the intro card, one column with weightx 1.0 keeps the heading, buttons and label
        // centred.
        constraints.weightx = 1.0;
        
        // Add Components to Panel.
        JLabel label = new JLabel(this.properties.getString("CHOOSE_MODEL_TYPE")
                + this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        // The action command is the class name that getModelClass returns once this button is
        // chosen and Next is pressed; choosing Concept, for example, yields
        // jalribex.model.concept.ConceptualModel.
        buttonSimpleModel = new JRadioButton(this.properties.getString("SIMPLE"));
        buttonSimpleModel.setActionCommand("jalribex.model.Model");
        buttonSimpleModel.addActionListener(this);
        buttonConceptModel = new JRadioButton(this.properties.getString("CONCEPT"));
        buttonConceptModel.setActionCommand("jalribex.model.concept.ConceptualModel");
        buttonConceptModel.addActionListener(this);
        buttonEvidenceModel = new JRadioButton(this.properties.getString("EVIDENCE"));
        buttonEvidenceModel.setActionCommand("jalribex.model.evidence.EvidenceModel");
        buttonEvidenceModel.addActionListener(this);
        // Grouping makes the three choices exclusive; the group's selection is what Next reads to
        // set modelClass.
        buttonGroupModel = new ButtonGroup();
        buttonGroupModel.add(buttonSimpleModel);
        buttonGroupModel.add(buttonConceptModel);
        buttonGroupModel.add(buttonEvidenceModel);
        JPanel subPanel = new JPanel(new FlowLayout());
        subPanel.add(buttonSimpleModel);
        subPanel.add(buttonConceptModel);
        subPanel.add(buttonEvidenceModel);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        layout.setConstraints(subPanel, constraints);
        panel.add(subPanel);
        
        labelModel = new JLabel();
        labelModel.setBorder(BorderFactory.createEtchedBorder());
        // Starts with the general model prompt that setLabelModel shows for a null source.
        setLabelModel(null);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(labelModel, constraints);
        panel.add(labelModel);
        
        // Return Panel.
        return panel;
    }
    
    /**
     * Creates and returns the fourth card panel.
     */
    
    private JPanel createFourthCard() {
        // Create Panel and Configure.
        GridBagLayout layout = new GridBagLayout();
        // Same two-column form as the project properties card, holding the model fields.
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = new JPanel(layout);
        constraints.insets = new Insets(TOP_INSET, LEFT_INSET,
                BOTTOM_INSET, RIGHT_INSET);
        
        // Add Components to Panel.
        JLabel label = new JLabel(this.properties.getString("MODEL_PROPS") +
                this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        // The name caption is prefixed with the REQUIRED_FIELD string, matching the rule that Next
        // stays disabled on this card while the name is empty.
        label = new JLabel(this.properties.getString("REQUIRED_FIELD") +
                this.properties.getString("MODEL") +  " " +
                this.properties.getString("NAME") + this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        tfModelName = new JTextField();
        // Key releases here re-evaluate Next through keyReleased, the same as for the project
        // name.
        tfModelName.addKeyListener(this);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tfModelName, constraints);
        panel.add(tfModelName);
        
        label = new JLabel(this.properties.getString("CREATOR") + this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        tfModelCreator = new JTextField();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tfModelCreator, constraints);
        panel.add(tfModelCreator);
        
        label = new JLabel(this.properties.getString("CREATION_DATE") +
                this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        tfModelCreationDate = new JTextField();
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tfModelCreationDate, constraints);
        panel.add(tfModelCreationDate);
        
        label = new JLabel(this.properties.getString("DESCRIPTION") +
                this.properties.getString("COLON"));
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);
        
        taModelDescription = new JTextArea(5, 17);
        // As for the project description, inheriting the ancestors' traversal keys lets Tab leave
        // the area.
        taModelDescription.setFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        taModelDescription.setFocusTraversalKeys(
                KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        taModelDescription.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(taModelDescription);
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        // Only the scroll pane has non-zero weightx, so column 1 takes all extra width.
        constraints.weightx = 50;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(scroll, constraints);
        panel.add(scroll);
        
        // Return Panel.
        return panel;
    }
    
    
    //
    //
    // Event handling methods.
    //
    //
    
    /**
     * Calls various actionPerformed methods depending on the mode, as set
     * by the showXXX() methods.
     */
    
    public void actionPerformed(ActionEvent event) {
        // All radio buttons and the three bottom buttons arrive here; the mode stored by the last
        // show call picks the handler.
        switch (this.mode) {
        case START_UP:
            startUpActionPerformed(event);
            break;
        case ADD_MODEL:
            addModelActionPerformed(event);
            break;
        case PROJECT_PROPERTIES:
            projectPropertiesActionPerformed(event);
            break;
        case MODEL_PROPERTIES:
            modelPropertiesActionPerformed(event);
            break;
        case NEW_PROJECT:
            newProjectActionPerformed(event);
            break;
        default:
            break;
        }
    }
    
    /**
     * Called when the mode is set to START_UP as determined
     * by the caller of the showStartup method.
     */
    
    private void startUpActionPerformed(ActionEvent event) {
        // Choosing Open or Create only changes the prompt; the choice is acted on when Next is
        // pressed on the intro card.
        if (event.getSource() == buttonCreateProject) {
            
            setLabelProject(event.getSource());
            
        } else if (event.getSource() == buttonOpenProject) {
            
            setLabelProject(event.getSource());
            
        } else if (event.getSource() == buttonCancel) {
            
            // Exit closes the dialog with CANCEL.
            this.modalResult = CANCEL;
            hide();
            
        } else if (event.getSource() == buttonBack) {
            
            // Back is disabled on the intro card, so previous() is never asked to wrap from the
            // first card to the last.
            cardLayout.previous(centerPanel);
            
        } else if (event.getSource() == buttonNext) {
            
            // Next first handles the card being left, then advances one card.
            int currentCard = getCurrentCard();
            if (currentCard == INTRO_CARD) {
                // Open ends the wizard at once with OPEN; with Create chosen control falls through
                // to next(), which moves to the project card.
                if (buttonOpenProject.isSelected()) {
                    this.modalResult = OPEN;
                    hide();
                    return;
                }
            } else if (currentCard == PROJECT_PROPS_CARD) {
                // Leaving the project card copies its creator into the model creator, replacing
                // any earlier text there.
                this.tfModelCreator.setText(this.tfProjectCreator.getText());
            } else if (currentCard == PICK_MODEL_CARD) {
                // Next is enabled on this card only after a model type is chosen, so a selection
                // is present; its action command is the class name.
                this.modelClass = buttonGroupModel.getSelection().getActionCommand();
            } else if (currentCard == MODEL_PROPS_CARD) {
                // Finish closes with CREATE; returning skips the button refresh below because the
                // dialog is already hidden.
                this.modalResult = CREATE;
                hide();
                return;
            }
            cardLayout.next(centerPanel);
            
        } else if (event.getSource() == buttonSimpleModel ||
                event.getSource() == buttonConceptModel ||
                event.getSource() == buttonEvidenceModel) {
            
            setLabelModel(event.getSource());
            
        }
        // After every event the buttons are recomputed from the card now visible: each clause
        // holds unless it names the current card and that card's requirement is unmet. On the
        // project card with an empty name, for example, the second clause is false and Next is
        // disabled.
        int currentCard = getCurrentCard();
        buttonBack.setEnabled(currentCard != INTRO_CARD);
        buttonNext.setEnabled(
                (currentCard != INTRO_CARD || buttonGroupProject.getSelection() != null) &&
                (currentCard != PROJECT_PROPS_CARD || tfProjectName.getText().length() != 0) &&
                (currentCard != PICK_MODEL_CARD || buttonGroupModel.getSelection() != null) &&
                (currentCard != MODEL_PROPS_CARD || tfModelName.getText().length() != 0));
        // The last card relabels Next as Finish; every other card restores the Next caption.
        if (currentCard == MODEL_PROPS_CARD) {
            buttonNext.setText(this.properties.getString("FINISH"));
        } else {
            buttonNext.setText(this.properties.getString("WIZARD_NEXT"));
        }
        
        //give focus to freshly enabled text field
        if (currentCard == PROJECT_PROPS_CARD) {
            // Focus goes to the name field of the card just shown so typing can start at once;
            // keyReleased then tracks that field.
            tfProjectName.grabFocus();
        } else if (currentCard == MODEL_PROPS_CARD) {
            tfModelName.grabFocus();
        }
        
    }
    
    /**
     * Called when the mode is set to ADD_MODEL as determined
     * by the caller of the showAddModel method.
     *
     */
    
    private void addModelActionPerformed(ActionEvent event) {
        // Choosing a model type only changes the prompt; Next reads the choice.
        if ((event.getSource() == buttonSimpleModel
                || event.getSource() == buttonConceptModel
                || event.getSource() == buttonEvidenceModel)) {
            setLabelModel(event.getSource());
            
        } else if (event.getSource() == buttonBack) {
            // Back is enabled only on the model properties card, so this returns to the pick-model
            // card.
            cardLayout.previous(centerPanel);
            
        } else if (event.getSource() == buttonNext) {
            // On the pick card Next stores the class name and advances; on the last card it
            // finishes with CREATE.
            if (getCurrentCard() == PICK_MODEL_CARD) {
                this.modelClass = buttonGroupModel.getSelection().getActionCommand();
                cardLayout.next(centerPanel);
                
            } else if (getCurrentCard() == MODEL_PROPS_CARD) {
                this.modalResult = CREATE;
                hide();
                return;
            }
            
        } else if (event.getSource() == buttonCancel) {
            // Cancel returns before the refresh below, since the dialog is closing.
            this.modalResult = CANCEL;
            hide();
            return;
            
        }
        int currentCard = getCurrentCard();
        // Back is allowed only from the model properties card, which keeps the user within the two
        // model cards.
        buttonBack.setEnabled(currentCard == MODEL_PROPS_CARD);
        // The same rules as start-up mode, limited to the two model cards; with no type chosen on
        // the pick card, the first clause fails and Next stays disabled.
        buttonNext.setEnabled(
                (currentCard != PICK_MODEL_CARD ||
                buttonGroupModel.getSelection() != null) &&
                (currentCard != MODEL_PROPS_CARD ||
                tfModelName.getText().length() != 0));
        if (currentCard == MODEL_PROPS_CARD) {
            buttonNext.setText(this.properties.getString("FINISH"));
        } else {
            buttonNext.setText(this.properties.getString("WIZARD_NEXT"));
        }
        
        //give focus to freshly enabled text field
        if (currentCard == MODEL_PROPS_CARD) {
            tfModelName.grabFocus();
        }
        
    }
    
    /**
     * Called when the mode is set to PROJECT_PROPERTIES as determined
     * by the caller of the showProjectProperties method.
     *
     */
    
    private void projectPropertiesActionPerformed(ActionEvent event) {
        // Back, captioned Cancel in this mode, gives CANCEL; Next, captioned OK, gives OK; other
        // sources are ignored.
        if (event.getSource() == buttonBack) {
            this.modalResult = CANCEL;
            hide();
            return;
            
        } else if (event.getSource() == buttonNext) {
            // OK copies nothing; the caller reads any edits through the getters after show
            // returns.
            this.modalResult = OK;
            hide();
            return;
            
        }
    }
    
    /**
     * Called when the mode is set to MODEL_PROPERTIES as determined
     * by the caller of the showModelProperties method.
     *
     */
    
    private void modelPropertiesActionPerformed(ActionEvent event) {
        // Same mapping as in the project properties mode.
        if (event.getSource() == buttonBack) {
            this.modalResult = CANCEL;
            hide();
            return;
            
        } else if (event.getSource() == buttonNext) {
            this.modalResult = OK;
            hide();
            return;
            
        }
    }
    
    /**
     * Called when the mode is set to <CODE>NEW_PROJECT</CODE> as determined
     * by the caller of the <code>showNewProject</code> method.
     */
    
    private void newProjectActionPerformed(ActionEvent event) {
        
        // Follows start-up mode without the intro card: the project card comes first and there is
        // no Open branch.
        if (event.getSource() == buttonCancel) {
            this.modalResult = CANCEL;
            hide();
            
        } else if (event.getSource() == buttonBack) {
            cardLayout.previous(centerPanel);
            
        } else if (event.getSource() == buttonNext) {
            
            int currentCard = getCurrentCard();
            if (currentCard == PROJECT_PROPS_CARD) {
                // As in start-up mode, leaving the project card copies its creator into the model
                // creator.
                this.tfModelCreator.setText(this.tfProjectCreator.getText());
            } else if (currentCard == PICK_MODEL_CARD) {
                // Next is enabled here only once a model type is selected, so the group has a
                // selection to read.
                this.modelClass = buttonGroupModel.getSelection().getActionCommand();
            } else if (currentCard == MODEL_PROPS_CARD) {
                // Finish closes with CREATE and skips the refresh because the dialog is hidden.
                this.modalResult = CREATE;
                hide();
                return;
            }
            cardLayout.next(centerPanel);
            
        } else if (event.getSource() == buttonSimpleModel ||
                event.getSource() == buttonConceptModel ||
                event.getSource() == buttonEvidenceModel) {
            
            setLabelModel(event.getSource());
            
        }
        int currentCard = getCurrentCard();
        // This mode opens on PROJECT_PROPS_CARD, so Back stays disabled there.
        buttonBack.setEnabled(currentCard != PROJECT_PROPS_CARD);
        // Start-up mode's rules without the intro clause; on the pick card with no model chosen,
        // for example, the middle clause fails and Next stays disabled.
        buttonNext.setEnabled(
                (currentCard != PROJECT_PROPS_CARD ||
                tfProjectName.getText().length() != 0) &&
                (currentCard != PICK_MODEL_CARD ||
                buttonGroupModel.getSelection() != null) &&
                (currentCard != MODEL_PROPS_CARD ||
                tfModelName.getText().length() != 0));
        if (currentCard == MODEL_PROPS_CARD) {
            buttonNext.setText(this.properties.getString("FINISH"));
        } else {
            buttonNext.setText(this.properties.getString("WIZARD_NEXT"));
        }
        
        //give focus to freshly enabled text field
        if (currentCard == PROJECT_PROPS_CARD) {
            tfProjectName.grabFocus();
        } else if (currentCard == MODEL_PROPS_CARD) {
            tfModelName.grabFocus();
        }
        
    }
    
    /**
     * Enables the Next button only while the name field of the current
     * properties card is not empty.
     */
    
    public void keyReleased(KeyEvent event) {
        // Key events come only from the two name fields, so the visible card tells which field to
        // test, and other cards change nothing. Handling the release means the field text already
        // includes the typed or deleted character, so deleting the last character disables Next at
        // once.
        int currentCard = getCurrentCard();
        if (currentCard == PROJECT_PROPS_CARD) {
            buttonNext.setEnabled(tfProjectName.getText().length() > 0);
        } else if (currentCard == MODEL_PROPS_CARD) {
            buttonNext.setEnabled(tfModelName.getText().length() > 0);
        }
    }
    
    /**
     * Stub to satisfy <i>KeyListener</i> interface.
     */
    
    public void keyPressed(KeyEvent event) {
    }
    
    // Stub.
    public void keyTyped(KeyEvent event) {
    }
    
    
    //
    //
    // Utility methods.
    //
    //
    
    /**
     * Returns the index of the current card, counting from zero. Returns
     * value of -1 if no card is visible.
     */
    private int getCurrentCard() {
        // CardLayout keeps only the shown child visible, so the index of the first visible child
        // is the current card; after cardLayout.show(centerPanel, "2") this returns 2.
        for (int i = 0; i < centerPanel.getComponentCount(); i++) {
            if (centerPanel.getComponent(i).isVisible()) {
                return i;
            }
        }
        // -1 matches no card constant, so every card-specific branch in the callers is skipped.
        return -1;
    }
    
    /**
     * Sets the <i>Model</i> label to reflect the source of the given object.
     *
     * @param source May be null if setting intro icon just after opening
     * Wizard or if setting default icon when no <i>Model</i> type is selected.
     */
    private void setLabelModel(Object source) {
        // Chooses an icon path and prompt text from the bundle by source; null gives the
        // introductory model prompt.
        String iconPath = null;
        String prompt = null;
        if (source == null) {
            iconPath = this.properties.getString("MODEL_INTRO_ICON");
            prompt = this.properties.getString("MODEL_PROMPT");
        } else if (source == buttonSimpleModel) {
            iconPath = this.properties.getString("SIMPLE_MAP_ICON");
            prompt = this.properties.getString("SIMPLE_MODEL_INFO");
        } else if (source == buttonConceptModel) {
            iconPath = this.properties.getString("CONCEPT_MAP_ICON");
            prompt = this.properties.getString("CONCEPT_MODEL_INFO");
        } else if (source == buttonEvidenceModel) {
            iconPath = this.properties.getString("EVIDENCE_MAP_ICON");
            prompt = this.properties.getString("EVIDENCE_MODEL_INFO");
        }
        // The icon path is resolved through ResourceLoader; wrapping the prompt in html makes the
        // label render it as HTML, which lets long text wrap within the label's width.
        labelModel.setIcon(ResourceLoader.getImageIcon(iconPath));
        labelModel.setText("<html>" + prompt + "</html>");
    }
    
    /**
     * Sets the label for pick existing or new Project.
     *
     * @param source May be null if setting intro icon just after opening
     * Wizard.
     */
    private void setLabelProject(Object source) {
        String iconPath = null;
        String prompt = null;
        if (source == null) {
            iconPath = this.properties.getString("WELCOME_ICON");
            // The <br> puts the welcome and the prompt on separate lines, which works only because
            // the text is wrapped in html below.
            prompt = this.properties.getString("WELCOME") + 
                "<br>" + this.properties.getString("WELCOME_PROMPT");
            
        } else if (source == buttonOpenProject) {
            iconPath = this.properties.getString("OPEN_PROJ_ICON");
            prompt = this.properties.getString("OPEN_PROJ_PROMPT");
        } else if (source == buttonCreateProject) {
            iconPath = this.properties.getString("NEW_PROJ_ICON");
            prompt = this.properties.getString("NEW_PROJ_PROMPT");
        }
        // Same rendering as setLabelModel: icon from ResourceLoader, prompt shown as HTML.
        labelProject.setIcon(ResourceLoader.getImageIcon(iconPath));
        labelProject.setText("<html>" + prompt + "</html>");
    }
    
    
    
    //
    //
    // Getters and setters.
    //
    //
    
    /** Returns the value of the name of the <i>Project</i> as entered by the user. */
    public String getProjectName() {
        // Returns the field text as it stands, whether typed or given through setProjectName,
        // whatever result the last show call returned.
        return tfProjectName.getText();
    }
    
    /** Returns the value of the creator of the <i>Project</i> as entered by the user. */
    public String getProjectCreator() {
        return tfProjectCreator.getText();
    }
    
    /** Returns the value of the creation date of the <i>Project</i>. */
    public String getProjectCreationDate() {
        // Holds today's date after showStartup or showNewProject unless the user or
        // setProjectCreationDate changed it.
        return tfProjectCreationDate.getText();
    }
    
    /** Returns the value of the description of the <i>Project</i> as entered by the user. */
    public String getProjectDescription() {
        return taProjectDescription.getText();
    }
    
    /** Sets the value of the name of the <i>Project</i>. */
    public void setProjectName(String projectName) {
        // Setting text in code fires no key events, so Next is not re-evaluated here;
        // showNewProject checks the name itself when it opens.
        this.tfProjectName.setText(projectName);
    }
    
    /** Sets the value of the creator of the <i>Project</i>. */
    public void setProjectCreator(String creator) {
        this.tfProjectCreator.setText(creator);
    }
    
    /** Sets the value of the creation date of the <i>Project</i>. */
    public void setProjectCreationDate(String date) {
        this.tfProjectCreationDate.setText(date);
    }
    
    /** Sets the value of the description of the <i>Project</i>. */
    public void setProjectDescription(String description) {
        this.taProjectDescription.setText(description);
    }
    
    /** Returns the value of the name of the <i>Model</i> as entered by the user. */
    public String getModelName() {
        return tfModelName.getText();
    }
    
    /** Returns the value of the creator of the <i>Model</i> as entered by the user. */
    public String getModelCreator() {
        // Overwritten by showAddModel with the session user, and by Next on the project card with
        // the project creator.
        return tfModelCreator.getText();
    }
    
    /** Returns the value of the creation date of the <i>Model</i>. */
    public String getModelCreationDate() {
        // Holds today's date after showStartup, showAddModel or showNewProject unless changed
        // afterwards.
        return tfModelCreationDate.getText();
    }
    
    /** Returns the value of the description of the <i>Model</i> as entered by the user. */
    public String getModelDescription() {
        return taModelDescription.getText();
    }
    
    /** Returns the value of the classname of the <i>Model</i>. */
    public String getModelClass() {
        // Null until Next first leaves the pick-model card; after that it holds the chosen
        // button's action command and is not cleared by later show calls or by cancelling.
        return this.modelClass;
    }
    
    /** Sets the value of the name of the <i>Model</i>. */
    public void setModelName(String modelName) {
        // As with setProjectName, no key event fires, so Next's state is not updated by this call.
        this.tfModelName.setText(modelName);
    }
    
    /** Sets the value of the creator of the <i>Model</i>. */
    public void setModelCreator(String creator) {
        // The start-up and new-project flows overwrite this value with the project creator when
        // Next leaves the project card.
        this.tfModelCreator.setText(creator);
    }
    
    /** Sets the value of the creation date of the <i>Model</i>. */
    public void setModelCreationDate(String date) {
        // The start-up, add-model and new-project show methods replace this value with today's
        // date when they open.
        this.tfModelCreationDate.setText(date);
    }
    
    /** Sets the value of the description of the <i>Model</i>. */
    public void setModelDescription(String description) {
        this.taModelDescription.setText(description);
    }
}
