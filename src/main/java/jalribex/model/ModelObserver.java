/*
 * Callback taking an update code, source Model, constituent and message object.
 */
package jalribex.model;

public interface ModelObserver {
    public void modelUpdate (int updateCode,
                             Model source,
                             Constituent constituent,
                             Object message);
}
