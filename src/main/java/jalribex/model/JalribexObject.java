package jalribex.model;

import java.util.Date;

/**
 * JalribexObject is the parent class for Jalribex model objects.
 * Its primary purpose is to associate a globally unique identifier (GUID)
 * with each object.
 * <p>
 * (JalribexObject should not be confused with the Java <code>Object</code>
 * class!)
 * <p>
 * The current implementation of <code>GUID</code> should generate reasonably
 * globally unique string.  The first token is the object hash code, and
 * the second is the time in milliseconds when the object is created.
 */
public class JalribexObject {
    /** Store the guid, which allows the JalribexObject to be unique */
    private String GUID = (hashCode() + " " + (new Date()).getTime());

    /** Default JalribexObject constructor */
    public JalribexObject () { }

    /** Get the JalribexObject's <code>GUID</code> */
    public String getGUID () { return GUID; }

    /**
     * Set the JalribexObject's <code>GUID</code>.
     * <br><strong>This should be used with caution.</strong>
     */
    public void setGUID (String guid) {
	// Nothing here checks uniqueness, so a GUID set here can match another object's GUID, and null
	// is stored as given.
	this.GUID = guid;
    }
}
