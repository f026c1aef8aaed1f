package edu.quaradex.ics.lilt.util;

/**
 * An ApplicationListener whose methods do nothing, to be subclassed for
 * the events of interest.
 */
public class ApplicationAdapter implements ApplicationListener
{
    public void handleAbout(ApplicationEvent evt) {}

    public void handlePreferences(ApplicationEvent evt) {}

    public void handleOpenApplication(ApplicationEvent evt) {}

    public void handleOpenFile(ApplicationEvent evt) {}

    public void handlePrintFile(ApplicationEvent evt) {}

    public void handleQuit(ApplicationEvent evt) {}
}
