/*
 * Builds and runs the main Swing window. On the left, a property table sits above a project tree
 * and an HTML guide panel. On the right are two tabbed panes, each holding one ModelPanel per
 * model of the open project. Every menu item and toolbar button goes through actionPerformed to
 * the new, open, save, import and remove actions, which replace or change the shared project and
 * filename fields. The window observes the project and each of its models: projectUpdate keeps the
 * tabs in step with the project's model list, and modelUpdate refreshes tab titles and the
 * property table. Saves run on a background thread and hand their outcome to saveComplete, which
 * may then exit or open another project; drags begin in startDrag and end in forwardDrop.
 */
package jalribex;

import jalribex.io.BelFileFilter;
import jalribex.io.ModelImporter;
import jalribex.io.ProjectOpener;
import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.ModelLister;
import jalribex.model.ModelObserver;
import jalribex.model.Project;
import jalribex.model.ProjectObserver;
import jalribex.propertyview.EmptyTableModel;
import jalribex.propertyview.PropertyTable;
import jalribex.treeview.ProjectTreePanel;
import jalribex.util.BrowserLauncher;
import jalribex.util.DragDropManager;
import jalribex.util.DropTarget;
import jalribex.util.StringParser;
import jalribex.util.UserPropsKeys;

import edu.quaradex.ics.lilt.util.Application;
import edu.quaradex.ics.lilt.util.ApplicationAdapter;
import edu.quaradex.ics.lilt.util.ApplicationEvent;
import edu.quaradex.ics.lilt.util.HtmlBrowserPanel;
import edu.quaradex.ics.lilt.util.ObjectFactory;
import edu.quaradex.ics.lilt.util.Platform;
import edu.quaradex.ics.lilt.util.ProgressDialog;
import edu.quaradex.ics.lilt.util.ResourceLoader;
import edu.quaradex.ics.lilt.util.UserProps;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//
// Jalribex4 class
//
/**
 * The main GUI console class for the Jalribex application.
 *
 * @see JFrame
 * @see JPanel
 */
public class Jalribex4 extends JFrame implements DragDropManager, ModelObserver,
  ProjectObserver, ActionListener, ChangeListener {

  /**
   * The open project, or null before the first one is created or opened. Each action that replaces
   * it re-attaches this window and the tree panel as its observers.
   */
  Project project=null;
  /**
   * Path the project was last opened from or saved to. When it is null, Save falls through to Save
   * As. newAction clears it, while openProject and the Save As thread set it.
   */
  String filename=null;
  /**
   * Loaded once in loadCommonImages. startDrag installs it, and forwardDrop puts back the default
   * cursor.
   */
  private Cursor dragCursor;
  private PropertyTable propertyTable;
  /**
   * Constituent now shown in the property table. loadPropertyTable uses it to demote the old
   * selection before promoting the new one.
   */
  private Constituent propertyTableConstituent;
  /**
   * Shown when neither a constituent nor a model is given, and when a tabbed pane reports no
   * selected tab.
   */
  private EmptyTableModel emptyTableModel;

  private static final String DEFAULT_PROPERTIES =
    "jalribex.resources.BelProperties";
  private static Locale locale=Locale.getDefault();
  /**
   * Holds the UI strings, icon names, URLs and the file extension, loaded once for the default
   * locale. getResources hands it to other classes.
   */
  private static ResourceBundle properties =
    ResourceBundle.getBundle(DEFAULT_PROPERTIES,locale);

  /**
   * Only compared with null in setupUI; main passes null.
   */
  private JApplet      applet;
  /**
   * Upper and lower editing panes. Each holds one tab per model, in the order of the project's
   * model list, so a tab index doubles as a model index for project.getModel.
   */
  private JTabbedPane   pnlTop;
  private JTabbedPane   pnlBottom;
  private JSplitPane   pnlLeft;
  private ProjectTreePanel pnlProjTreePanel;
  private HtmlBrowserPanel htmlBrowserPanel;
  private JSplitPane guideSplit;
  /**
   * Made visible only during a drag, carrying the dragged object, and hidden again by forwardDrop.
   */
  private BelGlassPane glassPane;

  private JMenuItem    menuitemNew;
  private JMenuItem    menuitemOpen;
  private JMenuItem    menuitemSave;
  private JMenuItem    menuitemSaveAs;
  private JMenuItem    menuitemExit;
  private JMenuItem    menuitemAddModel;
  private JMenuItem    menuitemImportModel;
  private JMenuItem    menuitemProjectProperties;
  private JMenuItem    menuitemRemoveModel;
  private JMenuItem    menuitemAbout;
  private JMenuItem    menuitemGuide;
  private JMenuItem    menuitemBelHomepage;

  private JButton      buttonNewProject;
  private JButton      buttonOpen;
  private JButton      buttonSave;
  private JButton      buttonAddModel;

  ImageIcon iconNew;
  ImageIcon iconOpen;
  ImageIcon iconSave;
  ImageIcon iconAbout;
  ImageIcon iconNewModel;

  /**
   * Set by the application listener's handleOpenFile. When true, the constructor skips the startup
   * wizard because a file open has already been asked for.
   */
  private static boolean handlingOpenFile=false;

  /**
   * Create a new Jalribex console window.
   *
   * @param title desired window title
   * @param args command-line arguments; the first one names a project to open
   */
  public Jalribex4(String title, final String[] args, JApplet applet) {
    // loadCommonImages has to come before setupUI, because createToolbar and createMenuBar build
    // their buttons and items from the icon fields.
    this.applet = applet;
    loadCommonImages();
    setVisible(false);
    setupUI(title);
    // Must run before the check below. The listener registered here can set handlingOpenFile while
    // the window is being built, and on platforms other than MAC this call may exit the
    // process before the window is shown.
    setupApplication(args);
    setVisible(true);
    // The wizard appears only when no open-file event arrived and the first argument is either
    // absent or fails to open. openProject has already shown its own error dialog before returning
    // false. Example: a single argument naming a readable project opens it and skips the wizard.
    if (!handlingOpenFile && (args.length <= 0 || !openProject(args[0])))
      showWizard();
    // Runs after setVisible because JSplitPane applies a proportional location against its current
    // size. Here 0.3 gives the property table about 30 percent of the left column's height.
    pnlLeft.setDividerLocation(0.3);
  }

  /**
   * Registers the platform application listener. When the OS is not MAC, it first tries to pass
   * args to an instance that is already running.
   */
  private void setupApplication(String[] args) {
    Application application = new Application();
    if (Platform.getInstance().getOs() != Platform.MAC) {
      // Default port, replaced by the PORT user property when that parses as an int. A missing or
      // malformed value throws NumberFormatException and keeps the default.
      int port = 62743;
      try {
        port = Integer.parseInt(UserProps.getInstance()
                                .getProperty(UserPropsKeys.PORT));
      } catch (NumberFormatException e) {}
      try {
        // If already an instance of Jalribex running with a socket
        // monitor, then connect to it and exit.
        Object ret =
          Application.class.getMethod("connect",
                                     new Class[]{Integer.TYPE, String[].class}).
          invoke(application, new Object[]{new Integer(port), args});
        // Boolean.TRUE means the running instance accepted the arguments, so this process ends
        // before any window is shown.
        if (ret.equals(Boolean.TRUE))
          System.exit(0);
      } catch (Exception e) { /* Exception is not currently handled. */ }
    }
    application.addApplicationListener(new ApplicationAdapter() {
      public void handleAbout(ApplicationEvent event) {
        aboutAction();
        event.setHandled(true);
      }

      // With unsaved changes, Yes saves first and passes the requested file on, so saveComplete
      // opens it only after a successful save. No discards the changes and opens at once. Cancel
      // or closing the dialog keeps the current project. Every path marks the event handled.
      public void handleOpenFile(ApplicationEvent event) {
        handlingOpenFile = true;
        if (project != null && project.isDirty()) {
          String filename = getFilename();
          String name = filename != null ? filename : project.getName();
          int ret =
            JOptionPane.showConfirmDialog(null,
                                          properties.getString("SAVE_CHANGES_QUERY") +
                                          name,
                                          properties.getString("SAVE_CHANGES"),
                                          JOptionPane.YES_NO_CANCEL_OPTION,
                                          JOptionPane.QUESTION_MESSAGE);
          switch (ret) {
          case JOptionPane.YES_OPTION:
            saveAction(false, event.getFilename());
            break;
          case JOptionPane.NO_OPTION:
            openProject(event.getFilename());
            break;
          default:
            break;
          }
        } else
          openProject(event.getFilename());
        event.setHandled(true);
      }

      // When the OS is not MAC, the event source is an argument array. Its first element is
      // wrapped in a fresh ApplicationEvent, made reflectively by class name, and sent to
      // handleOpenFile. Any failure is printed and the event still counts as handled.
      public void handleOpenApplication(ApplicationEvent event) {
        try {
          if (Platform.getInstance()
              .getOs() != Platform.MAC) {
            String[] source = (String[])event.getSource();
            System.out.println(source[0]);
            handleOpenFile( (ApplicationEvent)ObjectFactory.createObject(
              "edu.quaradex.ics.lilt.util.ApplicationEvent",
              new Class[] {Object.class},
              new Object[] {source[0]}));
          }
        } catch (Exception e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
          System.out.println("handling the exception");
        }
        event.setHandled(true);
      }

      public void handleQuit(ApplicationEvent event) {
        // Asks the same question as exitAction, but reports the outcome through the event's
        // handled flag instead of exiting directly.
        if (project != null && project.isDirty()) {
          String filename = getFilename();
          String name = filename != null ? filename : project.getName();
          int ret =
            JOptionPane.showConfirmDialog(null,
                                          properties.getString("SAVE_CHANGES_QUERY") +
                                          name,
                                          properties.getString("SAVE_CHANGES"),
                                          JOptionPane.YES_NO_CANCEL_OPTION,
                                          JOptionPane.QUESTION_MESSAGE);
          switch (ret) {
          case JOptionPane.YES_OPTION:
            saveAction(true, null);
            break;
          case JOptionPane.NO_OPTION:
            // No quits without saving.
            event.setHandled(true);
            return;
          case JOptionPane.CANCEL_OPTION:
            break;
          // Closing the dialog returns here without setting the handled flag at all.
          default:
            return;
          }
          // Yes leaves the quit event unhandled, as the save exits once it is done, and Cancel
          // cancels the quit. With a clean project the event is marked handled.
          event.setHandled(false);
        }
        else
          event.setHandled(true);
      }
    });
  }

  /**
   * Runs only while no project exists, and builds the first project from the answers in the
   * startup dialog.
   */
  private void showWizard() {
    BelWizard wizard = new BelWizard(this, properties.getString("WELCOME"),
                                     true);

    //Present the startup dialog
    while (project == null) {
      // Loops until a project exists. Choosing Open and then cancelling the chooser, or picking a
      // file that fails to open, brings the startup dialog back. CANCEL calls exitAction, which
      // exits at once because no project exists yet.
      switch (wizard.showStartup()) {
      case BelWizard.CANCEL:
        exitAction();
        break;
      case BelWizard.CREATE:
        //propagate model info
        project = new Project();
        // The tree gets the project and both observers are attached before addModel below, so they
        // are in place for any update the project sends when its first model is added.
        pnlProjTreePanel.setProject(project);
        project.addProjectObserver(this);
        project.addProjectObserver(pnlProjTreePanel);
        project.setName(wizard.getProjectName());
        project.setCreator(wizard.getProjectCreator());
        project.setCreationDate(wizard.getProjectCreationDate());
        project.setDescription(wizard.getProjectDescription());

        Model model = null;
        try {
          // The model's class is picked in the wizard and instantiated by name through
          // ObjectFactory.
          model = (Model)ObjectFactory.createObject(wizard.getModelClass());
        } catch (Exception e) {}
        model.setName(wizard.getModelName());
        model.setCreator(wizard.getModelCreator());
        model.setCreationDate(wizard.getModelCreationDate());
        model.setDescription(wizard.getModelDescription());

        project.addModel(model);
        break;
      case BelWizard.OPEN:
        openAction();
        break;
      }
    }
  }

  private String getFilename() {
    return filename;
  }

  /**
   * Loads saved user properties from .jalribex and ignores any failure. It then stores the working
   * directory as a URL in the session property APP_URL, which setupUI uses to find the default
   * guide page.
   */
  private static void initUserProperties() {
    try {
      UserProps.load(".jalribex");
    } catch (Exception e) {}
    File file = new File(System.getProperty("user.dir"));
    String path = "";
    try {
      // For an existing directory, File.toURL ends the URL with a slash, so a relative page can be
      // appended directly.
      path = file.toURL().toExternalForm();
    } catch (MalformedURLException e) { /* Exception is not handled. */ }
    UserProps.getInstance().setSessionProperty(UserPropsKeys.APP_URL, path);
  }

  /**
   * Create a new Jalribex application console.
   *
   * @param args command-line arguments passed on to the console
   */
  public static void main(String[] args) {
    try {
      // Must run before the constructor, since setupUI and setupApplication read UserProps values
      // that this call loads and sets.
      initUserProperties();
      // The window title is JALRIBEX_TITLE, a space, and the default locale's display name. Any
      // exception during startup is printed and ends the process with status 1.
      new Jalribex4(properties.getString("JALRIBEX_TITLE") +
                     " " + locale.getDisplayName(Locale.getDefault()),
                     args, null).setVisible(true);
    } catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      System.exit(1);
    }
  }

  //--------------------------------------------------------------------------
  //setup user interface
  //
  /**
   * Set up the UI and its components for the console
   */
  public void setupUI(String title) {
    //setup main frame
    setSize(600, 600);
    setTitle(title);
    // DO_NOTHING_ON_CLOSE hands closing to the window listener below, so exitAction can ask about
    // unsaved changes or call off the close.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout(0, 0));
    pnlTop = new JTabbedPane();
    pnlBottom = new JTabbedPane();
    // Each tab change in either pane calls stateChanged, which loads the selected model into the
    // property table.
    pnlTop.addChangeListener(this);
    pnlBottom.addChangeListener(this);
    //main editing panels
    JSplitPane verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
      pnlTop, pnlBottom);
    verticalSplit.setOneTouchExpandable(true);
    // Starts the editing split with its divider at the top. The one-touch buttons let the user
    // move it.
    verticalSplit.setDividerLocation(0.0);
    //left of main panels
    pnlProjTreePanel = new ProjectTreePanel(this);

    htmlBrowserPanel = new HtmlBrowserPanel();
    // The guide browser's four navigation buttons get 27 by 27 icons and tool tips from the
    // bundle.
    Dimension buttonSize = new Dimension(27, 27);
    htmlBrowserPanel.setButtonProps(htmlBrowserPanel.getHomeButton(), null,
                                    ResourceLoader.getImageIcon(properties.
      getString("HOME_ICON")), properties.getString("HOME_TIP"), buttonSize);
    htmlBrowserPanel.setButtonProps(htmlBrowserPanel.getBackButton(), null,
                                    ResourceLoader.getImageIcon(properties.
      getString("BACK_ICON")), properties.getString("BACK_TIP"), buttonSize);
    htmlBrowserPanel.setButtonProps(htmlBrowserPanel.getForwardButton(), null,
                                    ResourceLoader.getImageIcon(properties.
      getString("FORWARD_ICON")), properties.getString("FORWARD_TIP"),
                                    buttonSize);
    htmlBrowserPanel.setButtonProps(htmlBrowserPanel.getRefreshButton(), null,
                                    ResourceLoader.getImageIcon(properties.
      getString("REFRESH_ICON")), properties.getString("REFRESH_TIP"),
                                    buttonSize);
    htmlBrowserPanel.setNavUrlVisible(false);
    String guideHome = UserProps.getInstance().getProperty(UserPropsKeys.GUIDE_HOME);
    // A GUIDE_HOME user property takes priority. Otherwise the guide is looked up under the
    // working directory: an APP_URL of file:/opt/app/ gives file:/opt/app/guide/index.html. A page
    // that fails to load is ignored.
    String home = guideHome != null ? guideHome :
      UserProps.getInstance().getSessionProperty(UserPropsKeys.APP_URL) + "guide/index.html";
    try {
      htmlBrowserPanel.setHomePage(home);
      htmlBrowserPanel.setPage(home, false);
    } catch (Exception e) {}

    guideSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlProjTreePanel,
                                htmlBrowserPanel);
    guideSplit.setOneTouchExpandable(true);
    guideSplit.setDividerLocation(0.5);
    //create an empty table model in case no model is present
    emptyTableModel = new EmptyTableModel();
    propertyTable = new PropertyTable(emptyTableModel);
    // Keeps the columns when setModel later swaps in a constituent, a model or the empty model.
    propertyTable.setAutoCreateColumnsFromModel(false);
    propertyTable.getTableHeader().setReorderingAllowed(false);
    // Left column, with the property table above the tree and guide split. Starting at 0.0
    // collapses the table until the constructor moves the divider to 0.3.
    pnlLeft = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                             new JScrollPane(propertyTable), guideSplit);
    pnlLeft.setDividerLocation(0.0);
    //split of two
    JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                          pnlLeft, verticalSplit);
    mainSplit.setOneTouchExpandable(true);
    // The left column starts 200 pixels wide.
    mainSplit.setDividerLocation(200);
    getContentPane().add("Center", mainSplit);
    JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    getContentPane().add("North", toolbarPanel);
    toolbarPanel.setBounds(0, 0, 475, 30);
    // Only when no applet is given is the screen menu bar property set, just before the menu bar
    // is installed.
    if (applet == null)
      System.setProperty("apple.laf.useScreenMenuBar", "true");
    // createToolbar and createMenuBar create the button and item fields. The listener
    // registrations below therefore depend on these two calls having run first.
    toolbarPanel.add(createToolbar());
    setJMenuBar(createMenuBar());
    glassPane = new BelGlassPane();
    setGlassPane(glassPane);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exitAction();
      }
    });
    //Add event listeners for menu items
    menuitemNew.addActionListener(this);
    menuitemOpen.addActionListener(this);
    menuitemSave.addActionListener(this);
    menuitemSaveAs.addActionListener(this);
    menuitemAddModel.addActionListener(this);
    menuitemImportModel.addActionListener(this);
    menuitemProjectProperties.addActionListener(this);
    menuitemRemoveModel.addActionListener(this);
    menuitemAbout.addActionListener(this);
    menuitemGuide.addActionListener(this);
    menuitemBelHomepage.addActionListener(this);
    buttonNewProject.addActionListener(this);
    buttonOpen.addActionListener(this);
    buttonSave.addActionListener(this);
    buttonAddModel.addActionListener(this);
  }

  private void loadCommonImages() {
    iconNew = ResourceLoader.getImageIcon(properties.getString("ICON_NEW"));
    iconOpen = ResourceLoader.getImageIcon(properties.getString("ICON_OPEN"));
    iconSave = ResourceLoader.getImageIcon(properties.getString("ICON_SAVE"));
    iconAbout = ResourceLoader.getImageIcon(properties.getString("ICON_ABOUT"));
    iconNewModel = ResourceLoader.getImageIcon(properties.getString("ICON_NEW_MODEL"));

    dragCursor = ResourceLoader.getCursor(properties.getString("DRAG_CURSOR"),
                                          new Point(0,0),
                                          "drag cursor");
  }

  /**
   * Builds fixed 25 by 25 pixel buttons. Minimum, maximum and preferred sizes are all set to that
   * size so the toolbar cannot stretch them.
   */
  private JToolBar createToolbar() {
    JToolBar toolbar = new JToolBar();
    toolbar.setFloatable(false);
    toolbar.setBounds(0, 0, 375, 30);
    //common bounds and sizes
    Rectangle bounds = new Rectangle();
    bounds.x = 2;
    bounds.y = 2;
    bounds.width = 25;
    bounds.height = 25;
    Dimension spacing = new Dimension(5,5);
    Dimension size = new Dimension(bounds.width, bounds.height);

    buttonNewProject = new JButton(iconNew);
    buttonNewProject.setDefaultCapable(false);
    buttonNewProject.setToolTipText(properties.getString("NEW_PROJECT_TIP"));
    buttonNewProject.setMnemonic(KeyEvent.VK_N);
    toolbar.add(buttonNewProject);
    buttonNewProject.setBounds(bounds);
    buttonNewProject.setMinimumSize(size);
    buttonNewProject.setMaximumSize(size);
    buttonNewProject.setPreferredSize(size);
    //tweak the button position
    buttonOpen = new JButton(iconOpen);
    buttonOpen.setDefaultCapable(false);
    buttonOpen.setToolTipText(properties.getString("OPEN_TIP"));
    buttonOpen.setMnemonic(KeyEvent.VK_O);
    toolbar.add(buttonOpen);
    // The x position steps by the 25 pixel width: New at 2, Open at 27, Save at 52.
    bounds.x += bounds.width;
    buttonOpen.setBounds(bounds);
    buttonOpen.setMinimumSize(size);
    buttonOpen.setMaximumSize(size);
    buttonOpen.setPreferredSize(size);

    buttonSave = new JButton(iconSave);
    buttonSave.setDefaultCapable(false);
    buttonSave.setToolTipText(properties.getString("SAVE_TIP"));
    buttonSave.setMnemonic(KeyEvent.VK_S);
    toolbar.add(buttonSave);
    bounds.x += bounds.width;
    buttonSave.setBounds(bounds);
    buttonSave.setMinimumSize(size);
    buttonSave.setMaximumSize(size);
    buttonSave.setPreferredSize(size);

    toolbar.addSeparator(spacing);
    buttonAddModel = new JButton(iconNewModel);
    buttonAddModel.setDefaultCapable(false);
    buttonAddModel.setToolTipText(properties.getString("NEW_MODEL_TIP"));
    buttonAddModel.setMnemonic(KeyEvent.VK_M);
    toolbar.add(buttonAddModel);
    buttonAddModel.setBounds(bounds);
    buttonAddModel.setMinimumSize(size);
    buttonAddModel.setMaximumSize(size);
    buttonAddModel.setPreferredSize(size);

    return toolbar;
  }

  /**
   * Builds the File, Project and Help menus and creates the item fields that setupUI then wires to
   * actionPerformed. Exit is wired here because it exists only when the OS is not MAC.
   */
  private JMenuBar createMenuBar() {
    //Create the menu bar.
    JMenuBar menuBar = new JMenuBar();

    //Build first menu in the menu bar.
    JMenu menuFile = new JMenu(properties.getString("FILE"));
    menuFile.setActionCommand(properties.getString("FILE"));
    menuFile.setBorderPainted(false);
    menuFile.setMnemonic(KeyEvent.VK_F);
    menuBar.add(menuFile);

    menuitemNew = new JMenuItem(properties.getString("NEW_PROJECT"));
    menuitemNew.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuitemNew.setActionCommand(properties.getString("NEW_PROJECT"));
    menuitemNew.setBorderPainted(false);
    // Accelerators use the platform's menu shortcut modifier, for example Ctrl+N on Windows and
    // Command+N on macOS.
    menuitemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    menuitemNew.setMnemonic(KeyEvent.VK_N);
    menuitemNew.setIcon(iconNew);
    menuFile.add(menuitemNew);

    menuitemOpen = new JMenuItem(properties.getString("OPEN"));
    menuitemOpen.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuitemOpen.setActionCommand(properties.getString("OPEN"));
    menuitemOpen.setBorderPainted(false);
    menuitemOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    menuitemOpen.setMnemonic(KeyEvent.VK_O);
    menuitemOpen.setIcon(iconOpen);
    menuFile.add(menuitemOpen);

    menuitemSave = new JMenuItem(properties.getString("SAVE"));
    menuitemSave.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuitemSave.setActionCommand(properties.getString("SAVE"));
    menuitemSave.setBorderPainted(false);
    menuitemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    menuitemSave.setMnemonic(KeyEvent.VK_S);
    menuitemSave.setIcon(iconSave);
    menuFile.add(menuitemSave);

    menuitemSaveAs = new JMenuItem(properties.getString("SAVE_AS"));
    menuitemSaveAs.setActionCommand(properties.getString("SAVE_AS"));
    menuitemSaveAs.setBorderPainted(false);
    menuitemSaveAs.setMnemonic(KeyEvent.VK_A);
    menuFile.add(menuitemSaveAs);

    menuitemExit = new JMenuItem(properties.getString("EXIT"));
    menuitemExit.setActionCommand(properties.getString("EXIT"));
    menuitemExit.setBorderPainted(false);
    menuitemExit.setMnemonic(KeyEvent.VK_X);
    //Allow Jalribex to handle exit event
    if (Platform.getInstance().
        getOs() != Platform.MAC) {
      // Exit is added, and listened to, only when getOs() is not MAC. Otherwise menuitemExit is
      // never in the menu and never fires.
      menuFile.add(new JSeparator());
      menuFile.add(menuitemExit);
      menuitemExit.addActionListener(this);
    }

    //Build second menu in the menu bar.
    JMenu menuProject = new JMenu(properties.getString("PROJECT"));
    menuProject.setActionCommand(properties.getString("PROJECT"));
    menuProject.setBorderPainted(false);
    menuProject.setMnemonic(KeyEvent.VK_P);
    menuBar.add(menuProject);

    menuitemAddModel = new JMenuItem(properties.getString("ADD_MODEL"));
    menuitemAddModel.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuitemAddModel.setActionCommand(properties.getString("ADD_MODEL"));
    menuitemAddModel.setBorderPainted(false);
    menuitemAddModel.setMnemonic(KeyEvent.VK_A);
    menuProject.add(menuitemAddModel);

    // Import, Properties and Remove get no action command or mnemonic. actionPerformed matches
    // them by source object, so they still dispatch.
    menuitemImportModel = new JMenuItem(properties.getString("IMPORT_MODEL"));
    menuProject.add(menuitemImportModel);

    menuitemProjectProperties = new JMenuItem(properties.getString(
      "PROPERTIES"));
    menuProject.add(menuitemProjectProperties);

    menuitemRemoveModel = new JMenuItem(properties.getString("REMOVE_MODEL"));
    menuProject.add(menuitemRemoveModel);

    JMenu menuHelp = new JMenu(properties.getString("HELP"));
    menuHelp.setActionCommand(properties.getString("HELP"));
    menuHelp.setBorderPainted(false);
    menuHelp.setMnemonic(KeyEvent.VK_H);
    menuBar.add(menuHelp);

    menuitemBelHomepage = new JMenuItem(properties.getString("JALRIBEX_HOMEPAGE"));
    menuitemBelHomepage.setActionCommand(properties.getString("JALRIBEX_HOMEPAGE"));
    menuitemBelHomepage.setBorderPainted(false);
    menuHelp.add(menuitemBelHomepage);

    menuitemAbout = new JMenuItem(properties.getString("ABOUT_TITLE"));
    menuitemAbout.setActionCommand(properties.getString("ABOUT_TITLE"));
    menuitemAbout.setBorderPainted(false);
    // Starts as Hide because the guide is visible at startup. guideAction swaps both the text and
    // the action command each time.
    menuitemGuide = new JMenuItem(properties.getString("HIDE_GUIDE"));
    menuitemGuide.setActionCommand(properties.getString("HIDE_GUIDE"));
    menuitemGuide.setBorderPainted(false);
    menuHelp.add(menuitemGuide);
    // The About item is added only when getOs() is not MAC. In that case handleAbout is the other
    // route to aboutAction.
    if (Platform.getInstance().getOs() != Platform.MAC) {
      menuHelp.add(menuitemAbout);
    }
    return menuBar;
  }

  /**
   * Called from the window's close button, the Exit item and the startup wizard's CANCEL. With
   * unsaved changes, Yes starts a save that exits from saveComplete only if it succeeds. No exits
   * at once, and Cancel or closing the dialog keeps the window open. A clean or missing project
   * exits immediately.
   */
  final void exitAction() {
    if (project != null && project.isDirty()) {
      String name = filename != null ? filename : project.getName();
      int ret = JOptionPane.showConfirmDialog(this,
                                              properties.getString(
        "SAVE_CHANGES_QUERY") + name,
                                              properties.getString(
        "SAVE_CHANGES"),
                                              JOptionPane.YES_NO_CANCEL_OPTION,
                                              JOptionPane.QUESTION_MESSAGE);
      switch (ret) {
      case JOptionPane.YES_OPTION:
        saveAction(true, null);
        break;
      case JOptionPane.NO_OPTION:
        setVisible(false);
        dispose();
        System.exit(0);
        break;
      case JOptionPane.CANCEL_OPTION:
        break;
      }
    } else {
      setVisible(false);
      dispose();
      System.exit(0);
    }
  }

  private void aboutAction() {
    // Opens a modal dialog, so this call returns only after the About box is closed.
    new BelAbout(this, properties.getString("ABOUT_TITLE"), true).show();
  }

  private void belHomepageAction() {
    try {
      // Opens the SF_URL page in the system browser. An IOException is ignored.
      BrowserLauncher.openURL(properties.getString("SF_URL"));
    } catch (IOException e) {}
  }

  /**
   * Dispatches by comparing the event source with the stored items and buttons, so a menu entry
   * and its toolbar twin share one action. The action command is read only for the guide item, to
   * tell Show from Hide.
   */
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();

    if (o == menuitemNew || o == buttonNewProject)
      newAction();
    else if (o == menuitemAddModel || o == buttonAddModel)
      createModelAction();
    else if (o == menuitemOpen || o == buttonOpen)
      openAction();
    else if (o == menuitemImportModel)
      importAction();
    else if (o == menuitemProjectProperties)
      propertiesAction();
    else if (o == menuitemRemoveModel)
      removeAction();
    else if (o == menuitemSave || o == buttonSave)
      saveAction(false, null);
    else if (o == menuitemSaveAs)
      saveAsAction(false, null);
    else if (o == menuitemExit)
      exitAction();
    else if (o == menuitemAbout)
      aboutAction();
    else if (o == menuitemBelHomepage)
      belHomepageAction();
    else if (o == menuitemGuide)
      guideAction(e.getActionCommand());
  }

  /**
   * Hiding removes the browser from the split, sets the divider size to zero and moves the divider
   * to 1.0, so the tree fills the area. Showing puts the browser back as the bottom component at
   * 0.5. Because each branch swaps the item's command, the next click takes the other branch.
   */
  private void guideAction(String command) {
    if (command.equals(properties.getString("SHOW_GUIDE"))) {
      guideSplit.setBottomComponent(htmlBrowserPanel);
      guideSplit.setDividerSize(10);
      guideSplit.setDividerLocation(0.5);
      menuitemGuide.setText(properties.getString("HIDE_GUIDE"));
      menuitemGuide.setActionCommand(properties.getString("HIDE_GUIDE"));
    }
    else {
      guideSplit.remove(htmlBrowserPanel);
      guideSplit.setDividerSize(0);
      guideSplit.setDividerLocation(1.0);
      menuitemGuide.setText(properties.getString("SHOW_GUIDE"));
      menuitemGuide.setActionCommand(properties.getString("SHOW_GUIDE"));
    }
  }

  private void newAction() {
    //confirm closing of current project if required
    if (project != null && project.isDirty() &&
        JOptionPane.showConfirmDialog(this,
                                      properties.getString("LOSE_CHANGES_NEW"),
                                      properties.getString("CONTINUE"),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
        JOptionPane.NO_OPTION) {
      return;
    }

    BelWizard wizard = new BelWizard(this, properties.getString("NEW_PROJECT"),
                                     true);

    switch (wizard.showNewProject()) {
    case BelWizard.CANCEL:

      break;
    case BelWizard.CREATE:
      //flush old model
      pnlTop.removeAll();
      pnlBottom.removeAll();

      project = new Project();
      pnlProjTreePanel.setProject(project);
      project.addProjectObserver(this);
      project.addProjectObserver(pnlProjTreePanel);
      //propagate model info
      project.setName(wizard.getProjectName());
      project.setCreator(wizard.getProjectCreator());
      project.setCreationDate(wizard.getProjectCreationDate());
      project.setDescription(wizard.getProjectDescription());

      //create initial model
      Model model = null;
      try {
        model = (Model)ObjectFactory.createObject(wizard.getModelClass());
      } catch (Exception e) {}
      model.setName(wizard.getModelName());
      model.setCreator(wizard.getModelCreator());
      model.setCreationDate(wizard.getModelCreationDate());
      model.setDescription(wizard.getModelDescription());

      //add model
      project.addModel(model);
      // The new project has no file yet, so the next Save goes through saveAsAction.
      filename = null;

      break;
    }
  }

  /**
   * Uses the same confirmation rule as newAction. The chooser starts in DEFAULT_DATA_PATH, and
   * only an approved choice reaches openProject; cancelling changes nothing.
   */
  private void openAction() {
    int returnVal;
    //confirm closing of current project if required
    if (project != null && project.isDirty() &&
        JOptionPane.showConfirmDialog(this,
                                      properties.getString("LOSE_CHANGES_NEW"),
                                      properties.getString("CONTINUE"),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
        JOptionPane.NO_OPTION) {
      return;
    }
    String homeDir = UserProps.getInstance().getProperty(UserPropsKeys.DEFAULT_DATA_PATH);
    JFileChooser inputFileChooser = new JFileChooser(homeDir);
    //initial filter
    inputFileChooser.addChoosableFileFilter(new BelFileFilter());

    returnVal = inputFileChooser.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      openProject(inputFileChooser.getSelectedFile().getPath());
    }
  }

  /**
   * The file is read into a temporary first, so a failure while reading leaves the current
   * project, tabs and filename untouched. In that case it shows IO_ERROR_OPEN and returns false;
   * it returns true on success.
   */
  private boolean openProject(String filename) {
    try {
      Project temp = ProjectOpener.openProject(filename);
      //Cleanly flush the tables
      pnlTop.removeAll();
      pnlBottom.removeAll();
      // The old project still holds this window as an observer, but from here on only the new one
      // is kept in the field.
      project = temp;
      //flush old model
      pnlProjTreePanel.setProject(project);
      project.addProjectObserver(this);
      project.addProjectObserver(pnlProjTreePanel);
      //add each model to the tables
      for (Object iter : project.getModels()) {
        Model model = (Model)iter;
        // Models in a loaded project already exist before the observers are attached. MODEL_ADDED
        // updates are therefore sent by hand, adding each model's tabs here and its node in the
        // tree.
        projectUpdate(Project.MODEL_ADDED, project, model, 0);
        pnlProjTreePanel.projectUpdate(Project.MODEL_ADDED, project,
                                       model, 0);
      }
      // After every model has been added, the tree is reloaded once.
      pnlProjTreePanel.forceReload();
      // The parameter shadows the field, so the field is set through this.
      this.filename = filename;
    } catch (Exception ioe) {
      JOptionPane.showMessageDialog(this,
                                    properties.getString("IO_ERROR_OPEN"),
                                    properties.getString("IO_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Expects an open project, because the new model goes straight into project.addModel. A model
   * class that cannot be instantiated aborts silently, without adding anything.
   */
  private void createModelAction() {
    BelWizard wizard = new BelWizard(this, properties.getString("ADD_MODEL"),
                                     true);

    // A wizard result of CREATE means the new model was accepted; any other result adds nothing.
    if (wizard.showAddModel() == BelWizard.CREATE) {
      //create model
      Model model = null;
      try {
        model = (Model)ObjectFactory.createObject(wizard.getModelClass());
      } catch (Exception e) {
        return;
      }

      model.setName(wizard.getModelName());
      model.setCreator(wizard.getModelCreator());
      model.setCreationDate(wizard.getModelCreationDate());
      model.setDescription(wizard.getModelDescription());

      //add model
      project.addModel(model);
    }
  }

  /**
   * The importer gets this window as its parent and the open project. Any exception shows the same
   * error dialog as a failed open.
   */
  private void importAction() {

    try {
      ModelImporter.importModel(this, project);
    } catch (Exception ioe) {
      JOptionPane.showMessageDialog(this,
                                    properties.getString("IO_ERROR_OPEN"),
                                    properties.getString("IO_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The wizard is filled from the project first, so fields the user leaves alone are written back
   * unchanged when OK is chosen.
   */
  private void propertiesAction() {
    int returnVal;
    BelWizard wizard = new BelWizard(this, properties.getString("PROJECT_PROPS"),
                                     true);

    wizard.setProjectName(project.getName());
    wizard.setProjectCreator(project.getCreator());
    wizard.setProjectCreationDate(project.getCreationDate());
    wizard.setProjectDescription(project.getDescription());

    returnVal = wizard.showProjectProperties();

    // The properties dialog reports acceptance with OK, which marks the project changed. Any other
    // result leaves the project unchanged, even though its fields were pre-filled from it.
    if (returnVal == BelWizard.OK) {
      project.setName(wizard.getProjectName());
      project.setCreator(wizard.getProjectCreator());
      project.setCreationDate(wizard.getProjectCreationDate());
      project.setDescription(wizard.getProjectDescription());
      project.setDirty(true);
    }
  }

  /**
   * Removal is left entirely to the ModelLister dialog. Nothing here changes the project or the
   * tabs directly.
   */
  private void removeAction() {
    ModelLister lister = new ModelLister(this,
                                         properties.getString("REMOVE_MODEL"),
                                         project);

    lister.showModelRemover();
  }

  /**
   * With a known filename, it saves on a new thread while a progress dialog is showing. Without
   * one, it hands off to Save As to pick a file. close and openFilename pass through unchanged to
   * saveComplete, which decides what happens next.
   */
  private void saveAction(final boolean close, final String openFilename) {
    if (filename != null) {
      final ProgressDialog dialog =
        new ProgressDialog(Jalribex4.this,
                           "Saving Project");
      dialog.showProgressDialog();
      Thread saveThread = new Thread() {
        public void run() {
          try {
            // Waits 500 ms before saving. An interrupt simply ends the wait early.
            Thread.sleep(500);
          } catch (InterruptedException ie) {}
          try {
            project.save(filename);
            dialog.hide();
            // Any outcome other than an IOException skips both calls, leaving the progress dialog
            // showing.
            saveComplete(null, close, openFilename);
          } catch (IOException e) {
            dialog.hide();
            saveComplete(e, close, openFilename);
          }
        }
      };
      saveThread.start();
    } else
      saveAsAction(close, openFilename);
  }

  /**
   * Does nothing without a project. The chooser starts in DEFAULT_DATA_PATH, and cancelling it
   * changes nothing.
   */
  private void saveAsAction(final boolean close, final String openFilename) {
    if (project == null)
      return;
    String homeDir = UserProps.getInstance().getProperty(UserPropsKeys.DEFAULT_DATA_PATH);
    JFileChooser outputFileChooser = new JFileChooser(homeDir);
    //initial filter
    outputFileChooser.addChoosableFileFilter(new BelFileFilter());

    if (outputFileChooser.showSaveDialog(this) ==
        JFileChooser.APPROVE_OPTION) {
      File outputFile = outputFileChooser.getSelectedFile();
      final String extension  = properties.getString("BEL_EXTENSION");
      final String filename;
      // BEL_EXTENSION is appended to the whole path whenever StringParser's extension of the
      // chosen path differs from it, so a path that already ends in it is used as is.
      if (!extension.equals(StringParser.
                                 getExtension(outputFile.getPath()))) {
        filename = outputFile.getPath()+extension;
      } else {
        filename = outputFile.getPath();
      }

        final ProgressDialog dialog =
          new ProgressDialog(Jalribex4.this,
                             "Saving Project");
        dialog.showProgressDialog();
        Thread saveThread = new Thread() {
          public void run() {
            try {
              Thread.sleep(500);
            } catch (InterruptedException ie) {}
            try {
              project.save(filename);
              // The local filename shadows the field, hence the qualified name. The field changes
              // only after a successful save, so a failed Save As keeps the earlier filename.
              Jalribex4.this.filename = filename;
              dialog.hide();
              saveComplete(null, close, openFilename);
            } catch (IOException e) {
              dialog.hide();
              saveComplete(e, close, openFilename);
            }
          }
        };
        saveThread.start();
    }
  }

  public void projectUpdate(int type, Project project, Model model, int index) {
    switch (type) {
    case Project.MODEL_REMOVED:
      // MODEL_REMOVED removes the tab at index from both panes; MODEL_ADDED adds a tab for the
      // model to each pane. Both panes must therefore always hold one tab per model, in the same
      // order as the project's model list.
      pnlTop.removeTabAt(index);
      pnlBottom.removeTabAt(index);
      break;
    case Project.MODEL_ADDED:
      // Each model gets two separate panels, one per pane, since a Swing component can sit in only
      // one container. The window also starts observing the model here, so its updates reach
      // modelUpdate.
      ModelPanel panel = new ModelPanel(model, this);
      ModelPanel panel2 = new ModelPanel(model, this);
      model.addModelObserver(this);
      //add new model editing panels
      pnlTop.addTab(model.getName(),
                              panel);
      pnlBottom.addTab(model.getName(),
                              panel2);
      // The new tab becomes selected in both panes. Through stateChanged, this loads the new model
      // into the property table.
      pnlTop.setSelectedIndex(pnlTop.getTabCount() - 1);
      pnlBottom.setSelectedIndex(pnlBottom.getTabCount() - 1);
      break;
    }
  }

  /**
   * Reacts to numbered property codes sent by a model. Case 0 finds the model's position in
   * project.getModels() and retitles that tab in both panes, relying on the tab order kept by
   * projectUpdate. Case 10 loads the model and constituent into the property table. The other
   * listed codes only repaint the table, and any other code is ignored.
   */
  public void modelUpdate(int property, Model model, Constituent constituent,
                          Object value) {
    switch (property) {
    // Tab needs to know if a new name for a canvas is assigned.
    case 0:
      int i = 0;
      for (Object iter : project.getModels()) {
        Model current = (Model)iter;
        if (current == model) {
          pnlTop.setTitleAt(i, model.getName());
          pnlBottom.setTitleAt(i, model.getName());
          break;
        }
        i++;
      }
      break;

    case 10:
      loadPropertyTable(model, constituent);
      break;
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 14:
    case 15:
      propertyTable.repaint();
      break;
    }
  }

  private void loadPropertyTable(Model model, Constituent constituent) {
    // A running edit is committed before the table model changes, so the typed value is not lost.
    // A combo box editor is left alone.
    if (propertyTableConstituent != null &&
        propertyTable.isEditing() &&
        !(propertyTable.getEditorComponent() instanceof JComboBox))
      propertyTable.getCellEditor().stopCellEditing();
    // The old host is demoted only when the selection moves to a different host or to none. A new
    // constituent on the same host keeps its host promoted.
    if (propertyTableConstituent != null &&
        (constituent == null ||
         (constituent != null &&
          propertyTableConstituent.getHost() !=
          constituent.getHost())))
      propertyTableConstituent.getHost().demoteSelection();
    // Falls back from constituent to model to the empty model, in that order.
    propertyTableConstituent = constituent;
    if (propertyTableConstituent != null) {
      propertyTableConstituent.getHost().promoteSelection();
      propertyTable.setModel(propertyTableConstituent);
    } else if (model != null) {
      propertyTable.setModel(model);
    } else {
      propertyTable.setModel(emptyTableModel);
    }
  }

  /**
   * x and y are screen coordinates. The point is first placed in whichever pane contains it, with
   * the lower pane winning if both do. The search then descends with findComponentAt until that
   * returns the same component or null. The last component reached gets the drop if it is a
   * DropTarget; otherwise, or when the point is in neither pane, the exception is swallowed and
   * nothing receives it.
   */
  public void forwardDrop(int x, int y, Object payload) {
    Component source = null;
    Component target = null;
    //first level
    Point point = pnlTop.getLocationOnScreen();
    if (pnlTop.contains(x - (int)point.getX(),
                                  y - (int)point.getY()))
      target = pnlTop.getSelectedComponent();
    point = pnlBottom.getLocationOnScreen();
    if (pnlBottom.contains(x - (int)point.getX(),
                                     y - (int)point.getY()))
      target = pnlBottom.getSelectedComponent();
    //everything else
    while (target != null && target != source && target instanceof Container) {
      source = target;
      point = source.getLocationOnScreen();
      target = ( (Container) source).findComponentAt(x - (int)point.getX(),
        y - (int)point.getY());
      }
    //confirm the target is droppable
    try {
      DropTarget drop = (DropTarget) source;
      drop.drop(x, y, payload);
    } catch (Exception e) {}
    //reset cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    glassPane.setDragObject(null);
    glassPane.setVisible(false);
  }

  /**
   * Shows the glass pane with the dragged object, then converts the starting mouse event to glass
   * pane coordinates and dispatches it there. forwardDrop undoes the cursor and glass pane
   * changes.
   */
  public void startDrag(Object object, MouseEvent e) {
    setCursor(dragCursor);
    glassPane.setVisible(true);
    glassPane.setDragObject(object);
    glassPane.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(),
      e, glassPane));
  }

  /**
   * Static, so other classes can read the same bundle without a reference to the window.
   */
  public static ResourceBundle getResources() {
    return properties;
  }

  /**
   * Both panes report here. An index of -1 means no tab is selected and shows the empty model.
   * Otherwise the tab index is used as the model index, relying on one tab per model in project
   * order, and the model's current selection goes to loadPropertyTable.
   */
  public void stateChanged(ChangeEvent e) {
    int index = ((JTabbedPane)e.getSource()).getSelectedIndex();
    if (index == -1)
      propertyTable.setModel(emptyTableModel);
    else {
      Model model = project.getModel(index);
      loadPropertyTable(model, model.getSelection());
    }
  }

  final void saveComplete(final Exception e, final boolean close, final String openFilename) {
    // The save threads call this; its dialogs and the project it opens belong on the event thread.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() { saveComplete(e, close, openFilename); }
      });
      return;
    }
    // A failed save only reports the error, so the close or follow-up open waiting on it never
    // happens. On success, close exits the process; otherwise a pending openFilename from
    // handleOpenFile is opened.
    if (e != null) {
      JOptionPane.showMessageDialog(Jalribex4.this,
                                    properties.getString("IO_ERROR_SAVE")+
                                    e.getMessage(),
                                    properties.getString("IO_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
    } else if (close) {
      setVisible(false);
      dispose();
      System.exit(0);
    } else if (openFilename != null) {
      openProject(openFilename);
    }
  }
}
