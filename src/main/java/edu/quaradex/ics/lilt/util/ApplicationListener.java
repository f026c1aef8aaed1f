package edu.quaradex.ics.lilt.util;

/**
 * An interface for various kinds of actions that happen on an OSX dock
 * based application.
 */
public interface ApplicationListener
{
    /**
     * Displays the about dialog.
     *
     * @param evt An application event.
     */
    void handleAbout(ApplicationEvent evt);

    /**
     * Displays the preferences dialog.
     *
     * @param evt An application event.
     */
    void handlePreferences(ApplicationEvent evt);

    /**
     * Invoked when another instance of the application is started and passes
     * its arguments to the running instance.
     *
     * @param evt An event passed to the running instance.
     * @see Application#connect
     */
    void handleOpenApplication(ApplicationEvent evt);

    /**
     * Opens a document for the given file name.
     *
     * @param evt An application event.
     */
    void handleOpenFile(ApplicationEvent evt);

    /**
     * Prints a document for the given file name.
     *
     * @param evt An application event.
     */
    void handlePrintFile(ApplicationEvent evt);

    /**
     * Quits the application.
     *
     * @param evt An application event.
     */
    void handleQuit(ApplicationEvent evt);
}
