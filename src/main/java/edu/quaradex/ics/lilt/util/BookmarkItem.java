package edu.quaradex.ics.lilt.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Encapsulates a bookmark's label and URL and adapts itself for use in the
 * HtmlBrowserPanel.
 * <p/>
 * Used by HtmlBrowserPanel.
 */
class BookmarkItem
{
    /**
     * The label is whatever the combo box shows, through toString.
     */
    private String label = null;
    private URL url = null;


    /**
     * Creates a new label item during loading.
     *
     * @param label Each item's label in the combobox.
     * @param url   The URL to naviate to.
     * @throws MalformedURLException If the given url string could not be
     *                               converted to a URL.
     */
    public BookmarkItem(String label, String url)
        throws MalformedURLException
    {
        this.label = label;
        // Parsed here so a malformed bookmark fails when it is added, not when it is chosen.
        this.url = new URL(url);
    }


    public URL getUrl()
    {
        return url;
    }


    /**
     * JComboBox renders items with toString, so this is the visible bookmark text.
     */
    public String toString()
    {
        return label;
    }
}
