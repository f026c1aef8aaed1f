package edu.quaradex.ics.lilt.util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.ExceptionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * A panel for browsing HTML.  It is composed of a top navigation area, whose
 * parts can each be toggled on or off: 1) a panel with a text field for
 * entering the URL of a page to view, 2) a panel with buttons for standard
 * browser features, such as back and home, and 3) a panel with a bookmarks
 * list.  The rest of the panel is used for viewing HTML.
 * <p/>
 * The first usage involves constructing the panel:
 * <PRE>
 *    JPanel htmlPanel = new HtmlBrowserPanel(URL);
 * </PRE>
 * or
 * <PRE>
 *    JPanel htmlPanel = new HtmlBrowserPanel(String);
 * </PRE>
 * or
 * <PRE>
 *    JPanel htmlPanel = new HtmlBrowserPanel();
 *    ((HtmlBrowserPanel)htmlPanel).setPage(URL, true);
 * </PRE>
 * <p/>
 * Then the panel should be added to the frame like so:
 * <BLOCKQUOTE><CODE>
 * JFrame frame = new JFrame("HTML Browser");<BR>
 * frame.getContentPane().add(htmlPanel, BorderLayout.CENTER);<BR>
 * frame.pack();<BR>
 * frame.setVisible(true);
 * </CODE></BLOCKQUOTE>
 * <P>
 * The following methods are available for customizing the default ui look and
 * operation:<BR>
 * <UL>
 * <LI><CODE>getHomeButton()</CODE>
 * <LI><CODE>getBackButton()</CODE>
 * <LI><CODE>getForwardButton()</CODE>
 * <LI><CODE>getRefreshButton()</CODE>
 * <UL><LI><CODE>setButtonProps(JButton, String, ImageIcon, String, Dimension)</CODE>
 *   this is meant to be used with the above four buttons
 * </UL>
 * <LI><CODE>addBookmark(String, String)</CODE>
 * <LI><CODE>setBookmarksLabel(String)</CODE>
 * <LI><CODE>setNavVisible(boolean)</CODE>
 * <LI><CODE>setNavUrlVisible(boolean)</CODE>
 * <LI><CODE>setNavButtonsVisible(boolean)</CODE>
 * <LI><CODE>setNavBookmarksVisible(boolean)</CODE>
 * <LI><CODE>setHomePage(String)</CODE>
 * <LI><CODE>setPage(URL, boolean)</CODE> called during et-up
 * <LI><CODE>goHome()</CODE> disabled if no home page is set
 * <LI><CODE>goBack()</CODE>
 * <LI><CODE>goForward()</CODE>
 * <LI><CODE>refresh()</CODE>
 * </UL>
 */
public class HtmlBrowserPanel extends JPanel
{
    private JEditorPane editorPane = null;
    private JTextField urlTextField = null;
    private JPanel northPanel = null;
    private JPanel navUrlPanel = null;
    private JPanel navButtonsPanel = null;
    private JPanel navBookmarksPanel = null;
    private JButton homeButton = null;
    private JButton backButton = null;
    private JButton forwardButton = null;
    private JButton refreshButton = null;
    private JComboBox bookmarksCombo = null;
    private URL homePage = null;
    /**
     * History rules: historyIndex is -1 while the list is empty and otherwise points at the
     * current page. Entries after it are forward history.
     */
    private ArrayListX historyList = new ArrayListX();
    private int historyIndex = -1;
    private static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
    private static final Cursor WAIT_CURSOR =
        new Cursor(Cursor.WAIT_CURSOR);
    /**
     * While null, errors from user-driven navigation are dropped.
     */
    private ExceptionListener exceptionListener = null;


    /**
     * Creates new default panel.  Note that a URL need not be supplied for
     * this guy to work properly.  There are methods to set it later.
     */
    public HtmlBrowserPanel()
    {
        // Nothing specified, so use all defaults...
        initUi();
    }


    /**
     * Creates new panel to view a given URL.
     *
     * @param url The URL to view.
     * @throws IOException If the supplied URL was empty or could not be
     *                     opened.
     */
    public HtmlBrowserPanel(URL url)
        throws IOException
    {
        // The UI must exist before setPage, which uses editorPane and urlTextField.
        this();
        // False, so the starting page becomes the first history entry.
        setPage(url, false);
    }


    /**
     * Creates new panel to view a given URL.
     *
     * @param url A string containing the URL to view.
     * @throws IOException        If the supplied URL was empty or could not be
     *                            opened.
     * @throws MalformedURLException If the given url string could not be
     *                               converted to a URL.
     */
    public HtmlBrowserPanel(String url)
        throws IOException, MalformedURLException
    {
        // A malformed string throws before any UI is built.
        this(new URL(url));
    }


    /**
     * Initializes the components of the form.
     */
    private void initUi()
    {
        // Create the layout.
        setLayout(new java.awt.BorderLayout());

        // Create the panel for navigating urls.
        initNavUrlPanel();

        // Create the panel for back, home, etc...
        initNavButtonsPanel();

        // Create the panel for the bookmarks.
        initNavBookmarksPanel();

        // Create the panel to hold stuff going up top.
        northPanel = new JPanel(new java.awt.BorderLayout());
        // These regions must match the ones used by the setNav*Visible methods, which re-add the
        // panels.
        northPanel.add(navUrlPanel, BorderLayout.NORTH);
        northPanel.add(navButtonsPanel, BorderLayout.CENTER);
        northPanel.add(navBookmarksPanel, BorderLayout.SOUTH);

        // Create the pane for the HTML (HTML default anyway).
        initEditorPane();

        // Finally, add all the stuff...
        this.add(northPanel, BorderLayout.NORTH);
        this.add(new JScrollPane(editorPane), BorderLayout.CENTER);
    }


    /**
     * Creates the JPanel for Url controls at the top.  Whoa, a GridBagLayout!
     */
    private void initNavUrlPanel()
    {
        navUrlPanel = new JPanel(new java.awt.GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // One GridBagConstraints is reused. Each add copies it, so later changes do not affect
        // earlier components.
        JLabel urlLabel = new JLabel("URL:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        navUrlPanel.add(urlLabel, gbc);

        urlTextField = new JTextField();
        urlTextField.addActionListener(new ActionListener()
        {
            // Fired when Enter is pressed in the URL field.
            public void actionPerformed(ActionEvent e) {
                try {
                    // MalformedURLException is an IOException, so a badly typed URL also reaches
                    // the exception listener.
                    setPage(urlTextField.getText(), false);
                }
                catch (IOException ex) {
                    if (exceptionListener != null)
                        exceptionListener.exceptionThrown(ex);
                }
            }
        });
        gbc.gridx = 1;
        gbc.gridy = 0;
        // Only the text field has weight, so it takes all extra width and the label keeps its
        // size.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        navUrlPanel.add(urlTextField, gbc);
    }


    /**
     * Creates the JPanel for buttons such as back, forward, and home.
     */
    private void initNavButtonsPanel()
    {
        // With a nonzero row count GridLayout ignores the column count. The four buttons therefore
        // lay out as one row of four.
        JPanel tmpPanel = new JPanel(new GridLayout(1, 3));

        // Home button...
        homeButton = new JButton();
        // disabled initially because no home page is set
        homeButton.setEnabled(false);
        homeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        homeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        homeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                try {
                    HtmlBrowserPanel.this.goHome();
                }
                catch (IOException ex) {
                    if (exceptionListener != null)
                        exceptionListener.exceptionThrown(ex);
                }
            }
        });
        tmpPanel.add(homeButton);
        // Back button...
        backButton = new JButton();
        // Back and forward stay disabled until refreshNavButtons finds history on that side.
        backButton.setEnabled(false);
        backButton.setHorizontalTextPosition(SwingConstants.CENTER);
        backButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        backButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                try {
                    HtmlBrowserPanel.this.goBack();
                }
                catch (IOException ex) {
                    if (exceptionListener != null)
                        exceptionListener.exceptionThrown(ex);
                }
            }
        });
        tmpPanel.add(backButton);
        // Forward button...
        forwardButton = new JButton();
        forwardButton.setEnabled(false);
        forwardButton.setHorizontalTextPosition(SwingConstants.CENTER);
        forwardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        forwardButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                try {
                    HtmlBrowserPanel.this.goForward();
                }
                catch (IOException ex) {
                    if (exceptionListener != null)
                        exceptionListener.exceptionThrown(ex);
                }
            }
        });
        tmpPanel.add(forwardButton);
        // Refresh button...
        refreshButton = new JButton();
        // Always enabled; refresh() does nothing while no page is loaded.
        refreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
        refreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        refreshButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                try {
                    HtmlBrowserPanel.this.refresh();
                }
                catch (IOException ex) {
                    if (exceptionListener != null)
                        exceptionListener.exceptionThrown(ex);
                }
            }
        });
        tmpPanel.add(refreshButton);

        // The left-aligned FlowLayout keeps the button grid at its preferred size instead of
        // stretching across the north panel.
        navButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        navButtonsPanel.add(tmpPanel);
    }


    /**
     * Creates the panel with bookmarks.
     */
    private void initNavBookmarksPanel()
    {
        navBookmarksPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        bookmarksCombo = new JComboBox();
        // The title is a mutable StringBuffer so setBookmarksLabel can change it in place. It is
        // also what makes the cast below fail when index 0 is selected.
        bookmarksCombo.addItem(new StringBuffer("Bookmarks"));
        bookmarksCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                try{
                    // Selecting the title, by the user or through setSelectedIndex(0), throws
                    // ClassCastException here.
                    BookmarkItem item = (BookmarkItem)
                        bookmarksCombo.getSelectedItem();
                    try {
                        // False, so a bookmark visit is added to history.
                        setPage(item.getUrl(), false);
                    }
                    catch (IOException ex) {
                        if (exceptionListener != null)
                            exceptionListener.exceptionThrown(ex);
                    }
                    finally {
                        // Always reselect the title of this combo box.
                        bookmarksCombo.setSelectedIndex(0);
                    }
                }
                catch (ClassCastException ex) {
                    // This will inevitably happen because when ActionEvents
                    // are produced as a result of setSelectedIndex(), the "item"
                    // is the StringBuffer title, hence the cast to a
                    // BookmarkItem must fail with a ClassCastException.
                    // Therefore, we should just ignore the ClassCastExceptions
                    // that result.
                }
            }
        });
        navBookmarksPanel.add(bookmarksCombo);
    }


    /**
     * Creates the read-only pane that displays HTML and follows activated
     * hyperlinks.
     */
    private void initEditorPane()
    {
        editorPane = new JEditorPane();
        // JEditorPane only reports hyperlink activations while it is not editable.
        editorPane.setEditable(false);
        editorPane.setContentType("text/html");
        editorPane.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // ENTERED and EXITED events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    try
                    {
                        // Set the wait cursor... (this gums up the download)
                        editorPane.setCursor(WAIT_CURSOR);

                        // Set the new URL...
                        setPage(e.getURL(), false);
                    }
                    catch (IOException ex)
                    {
                        if (exceptionListener != null)
                            exceptionListener.exceptionThrown(ex);
                    }
                    finally
                    {
                        // Always reset the default cursor...
                        editorPane.setCursor(DEFAULT_CURSOR);
                    }
                }
            }
        });
    }


    /**
     * For things like customization.
     *
     * @return The home button, the first button on the panel, if not otherwise
     *         identified.
     */
    public JButton getHomeButton()
    {
        return homeButton;
    }

    /**
     * For things like customization.
     *
     * @return The back button, the second button on the panel, if not
     *         otherwise identified.
     */
    public JButton getBackButton()
    {
        return backButton;
    }

    /**
     * For things like customization.
     *
     * @return The forward button, the third button on the panel, if not
     *         otherwise identified.
     */
    public JButton getForwardButton()
    {
        return forwardButton;
    }

    /**
     * For things like customization.
     *
     * @return The refresh button, the fourth button on the panel, if not
     *         otherwise identified.
     */
    public JButton getRefreshButton()
    {
        return refreshButton;
    }

    /**
     * For possible customization of the panel buttons.
     *
     * @param button  any of the buttons from the navigation panel.
     * @param text    the desired text, if any, to be on the face of this
     *                button (usually there)
     * @param icon    the desired icon, if any, to be on the face of
     *                this button (usually there)
     * @param tooltip the desired tool tip, if any, for this button
     *                (recommended)
     * @param preferredSize the desired preferred size, if any, of this button
     */
    public void setButtonProps(
        JButton button,
        String text,
        ImageIcon icon,
        String tooltip,
        Dimension preferredSize)
    {
        // we'll be kind of lazy about this...
        if (text != null)
            button.setText(text);
        // Each null argument leaves that property as it was. A null button throws only if some
        // other argument is non-null.
        if (icon != null)
            button.setIcon(icon);
        if (tooltip != null)
            button.setToolTipText(tooltip);
        if (preferredSize != null)
            button.setPreferredSize(preferredSize);
    }


    /**
     * For possible customization of the panel bookmarks while the panel is
     * loaded (normally, this would be called before the panel is loaded).
     *
     * @param label the new label for Bookmarks.
     */
    public void setBookmarksLabel(String label)
    {
        // Index 0 is always the StringBuffer title, since bookmarks are only appended after it. A
        // null label throws NullPointerException.
        StringBuffer firstBookmark =
            (StringBuffer)bookmarksCombo.getItemAt(0);
        firstBookmark.replace(0, firstBookmark.length(), label);
    }


    /**
     * Constructs a BookmarkItem using the input label string and URL string,
     * and adds the item to the panel.
     *
     * @param label the desired label which will appear in the bookmark list
     * @param url   the desired URL to which the label refers
     * @throws MalformedURLException If the given url string could not be
     *                               converted to a URL.
     */
    public void addBookmark(String label, String url)
        throws MalformedURLException
    {
        // Appended after the title, which stays at index 0.
        bookmarksCombo.addItem(new BookmarkItem(label, url));
    }


    /**
     * Convenience method.
     *
     * @param homePage a URL for the home page as a Http string
     * @throws MalformedURLException If the given string could not be
     *                               converted to a URL.
     * @see #setHomePage(java.net.URL)
     */
    public void setHomePage(String homePage)
        throws MalformedURLException
    {
        setHomePage(new URL(homePage));
    }


    /**
     * Sets the home page and enables the home button.
     *
     * @param homePage a URL for the default home page
     */
    public void setHomePage(URL homePage)
    {
        this.homePage = homePage;
        // The home button stays disabled until a home page is set, because goHome has nothing to
        // load before that.
        homeButton.setEnabled(true);
    }


    /**
     * Influences the visibility of the entire top navigation panel, which
     * normally includes the URL text entry panel, the button panel, and the
     * bookmarks panel.
     *
     * @param b a true or false value, true meaning the top navigation panel
     *          will be viewable, false meaning it will not be viewable.
     */
    public void setNavVisible(boolean b)
    {
        // Re-adding to the same region replaces whatever occupies it there.
        if (b)
            this.add(northPanel, BorderLayout.NORTH);
        else
            this.remove(northPanel);
        // A panel already on screen shows the change only once laid out again.
        revalidate();
        repaint();
    }


    /**
     * Influences the visibility of the URL navigation panel.
     *
     * @param b a true or false value, true meaning the URL text entry panel
     *          will be viewable, false meaning it will not be viewable.
     */
    public void setNavUrlVisible(boolean b)
    {
        // Regions match initUi, so hiding and re-showing restores the original order.
        if (b)
            northPanel.add(navUrlPanel, BorderLayout.NORTH);
        else
            northPanel.remove(navUrlPanel);
        revalidate();
        repaint();
    }


    /**
     * Influences the visibility of the navigation button panel.
     *
     * @param b a true or false value, true meaning the button panel
     *          will be viewable, false meaning it will not be viewable.
     */
    public void setNavButtonsVisible(boolean b)
    {
        if (b)
            northPanel.add(navButtonsPanel, BorderLayout.CENTER);
        else
            northPanel.remove(navButtonsPanel);
        revalidate();
        repaint();
    }


    /**
     * Influences the visibility of the bookmarks navigation panel.
     *
     * @param b a true or false value, true meaning the bookmarks panel
     *          will be viewable, false meaning it will not be viewable.
     */
    public void setNavBookmarksVisible(boolean b)
    {
        if (b)
            northPanel.add(navBookmarksPanel, BorderLayout.SOUTH);
        else
            northPanel.remove(navBookmarksPanel);
        revalidate();
        repaint();
    }


    /**
     * Sets the URL for the central part of the window and records it as part
     * of the history if not the current page.
     *
     * @param url         The URL to load.
     * @param onlyHistory Set this to true if the history list is being
     *                    traversed.
     * @throws IOException If the given URL is empty or could not be opened.
     */
    public void setPage(String url, boolean onlyHistory)
        throws IOException, MalformedURLException
    {
        setPage(new URL(url), onlyHistory);
    }


    /**
     * Sets the URL for the central part of the window and records it as part
     * of the history if not the current page.
     *
     * @param url         The URL to load.
     * @param onlyHistory Set this to true if the history list is being
     *                    traversed.
     * @throws IOException If the given URL is empty or could not be opened.
     */
    public void setPage(URL url, boolean onlyHistory)
        throws IOException
    {
        // Set the wait cursor... (this gums up the download)
        editorPane.setCursor(WAIT_CURSOR);
        // If loading throws, the text field and history are left untouched. The finally block
        // still restores the cursor.
        try {
            // Set the wait cursor...
            editorPane.setCursor(WAIT_CURSOR);
            // Show the page.
            editorPane.setPage(url);
            // Notate the location.
            urlTextField.setText(url.toExternalForm());
            // Add it to the history.
            if (! onlyHistory)
            {
                // A new visit drops forward history. With [A, B, C] at index 0, visiting D gives
                // [A, D] at index 1. On an empty list this is removeRange(0, 0), which does
                // nothing.
                historyList.removeRange(historyIndex + 1, historyList.size());
                // Null on an empty history, so the first page is always added.
                URL lastPage = (historyIndex == -1) ?
                               null : (URL)historyList.get(historyIndex);
                // A visit to the current page is not added again. URL.equals can compare resolved
                // host addresses.
                if (! url.equals(lastPage))
                {
                    // Only add non-duplicated urls...
                    historyIndex++;
                    historyList.add(url);
                }
            }
            // Refresh the buttons...
            refreshNavButtons();
        }
        finally {
            // Always reset the default cursor...
            editorPane.setCursor(DEFAULT_CURSOR);
        }
    }


    /**
     * Goes to the home location.
     *
     * @throws IOException if there was trouble with the page load
     */
    public void goHome()
        throws IOException
    {
        // The history flag is false, so going home is recorded like any new visit.
        setPage(homePage, false);
    }


    /**
     * Goes to the previous history location.
     *
     * @throws IOException if there was trouble with the page load
     */
    public void goBack()
        throws IOException
    {
        // Precondition: historyIndex > 0, which is the only state that enables the back button. At
        // index 0 this throws IndexOutOfBoundsException. A page that fails to load leaves the
        // index on the page still shown.
        try {
            setPage((URL)historyList.get(--historyIndex), true);
        }
        catch (IOException e) {
            historyIndex++;
            throw e;
        }
    }


    /**
     * Goes to the next history location.
     *
     * @throws IOException if there was trouble with the page load
     */
    public void goForward()
        throws IOException
    {
        // Precondition: historyIndex < size - 1, which is the only state that enables the forward
        // button. As in goBack, a failed load leaves the index where it was.
        try {
            setPage((URL)historyList.get(++historyIndex), true);
        }
        catch (IOException e) {
            historyIndex--;
            throw e;
        }
    }


    /**
     * Refreshes the current page.
     *
     * @throws IOException if there was trouble with the page load
     */
    public void refresh()
        throws IOException
    {
        // True keeps a reload out of history. With nothing loaded this does nothing. The editor
        // pane skips a URL it already shows, so the document forgets its URL first.
        URL page = editorPane.getPage();
        if (page != null) {
            editorPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
            try {
                setPage(page, true);
            }
            catch (IOException e) {
                // The page that failed to reload is still the one shown.
                editorPane.getDocument().putProperty(Document.StreamDescriptionProperty, page);
                throw e;
            }
        }
    }


    /**
     * Sets the enabled status of the navigation buttons based on the
     * history location and list size.
     */
    private void refreshNavButtons()
    {
        // With size 3 at index 1, both buttons are enabled. With an empty list, index -1 disables
        // both, since -1 < -1 is false.
        backButton.setEnabled((historyIndex > 0));
        forwardButton.setEnabled((historyIndex < (historyList.size() - 1)));
    }


    /**
     * Sets an exception listener for any navigation to pages for which
     * exceptions are thrown.
     *
     * @param exceptionListener An object that should be notified when an
     *                          exception occurs as a result of some user
     *                          interaction.
     */
    public void setExceptionListener(ExceptionListener exceptionListener)
    {
        // Passing null turns error reporting off again.
        this.exceptionListener = exceptionListener;
    }

}
