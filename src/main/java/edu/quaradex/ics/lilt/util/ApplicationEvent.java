package edu.quaradex.ics.lilt.util;

/**
 * An application-level event passed to ApplicationListeners.  A listener
 * marks it handled to stop it from going to the rest.
 */
public class ApplicationEvent
{
    /** The arguments of another instance, or the name of a file. */
    private Object source;
    private boolean handled = false;

    /**
     * @param source The arguments of another instance, or a file name.
     */
    public ApplicationEvent(Object source)
    {
        this.source = source;
    }

    public Object getSource()
    {
        return source;
    }

    /**
     * @return The name of the file the event is about, or null when the
     *         source is not a file name.
     */
    public String getFilename()
    {
        return (source instanceof String) ? (String)source : null;
    }

    public boolean isHandled()
    {
        return handled;
    }

    public void setHandled(boolean handled)
    {
        this.handled = handled;
    }
}
