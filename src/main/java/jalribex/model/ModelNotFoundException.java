package jalribex.model;

/**
 * ModelNotFoundException is, as the name suggests, an <code>Exception</code>
 * which is thrown when a requested <code>Model</code> cannot be found.
 */
public class ModelNotFoundException extends Exception {
    /** User-message-accepting constructor */
    public ModelNotFoundException (String msg) {
	// The message becomes the exception's detail message, available through getMessage().
	super(msg);
    }
}
