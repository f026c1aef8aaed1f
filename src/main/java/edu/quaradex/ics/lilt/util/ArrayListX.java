package edu.quaradex.ics.lilt.util;

import java.util.ArrayList;

/**
 * The reason for this class is to expose the protected
 * <CODE>ArrayList.removeRange()</CODE> method.
 */
class ArrayListX extends ArrayList
{
    /**
     * Made public so HtmlBrowserPanel can drop forward history in one call.
     */
    public void removeRange(int fromIndex, int toIndex)
    {
        super.removeRange(fromIndex, toIndex);
    }

}
