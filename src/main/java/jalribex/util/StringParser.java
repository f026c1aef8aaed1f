package jalribex.util;

import java.awt.FontMetrics;
import java.util.ArrayList;

/**
 * Generic static utilities for parsing string data relative to a
 * specified FontMetrics and pixel length.
 */
public class StringParser
{
  /**
   * Breaks the given string into a list based on the given pixel
   * width. Ellipsis point are added to any String that is cut off.
   * @param str the String to break
   * @param fm the FontMetrics which the String will be rendered with
   * @param maxWidth the maximum pixel width
   * @param maxLines how many lines to break the String into
   */
  public static ArrayList breakString(String str, FontMetrics fm,
                                      int maxWidth, int maxLines)
  {
    ArrayList stringList = new ArrayList();
    String lastString;

    // A non-positive width or line count yields an empty list.
    if ((maxWidth <= 0) || (maxLines <= 0)) return(stringList);

    str = str.trim();

    //While there is text left and lines remain
    while ((str.length() > 0) && (stringList.size() < maxLines))
      {
	int currentWS = -1, nextWS = -1, limit;

	//Find the *first* white space
	currentWS = str.indexOf(" ");

	//Advance while the substring still fits on the current line
	while ((currentWS != -1) && (fm.stringWidth(str.substring(0,currentWS)) < maxWidth))
	  {
	    //Expand the token
	    nextWS = currentWS;
	    currentWS = str.indexOf(" ",nextWS + 1);
	  }

	if ((nextWS == -1) && (currentWS == -1))
	  {
	    //One really long word goes here
	    limit = str.length();
	    // A word wider than the line is cut character by character until it fits.
	    while (fm.stringWidth(str.substring(0,limit)) > maxWidth)
	      limit--;
	  }
	else if ((nextWS == -1) && (currentWS >= 0))
	  {
	    //Indication of one really long word
	    limit = currentWS;
	    while (fm.stringWidth(str.substring(0,limit)) > maxWidth)
	      limit--;
	  }
	else if ((nextWS >= 0) && (currentWS == -1))
	  {
	    // On the last word the whole remainder is kept if it fits; otherwise the line breaks at
	    // the last space.
	    limit = nextWS;

	    if (fm.stringWidth(str) < maxWidth)
	      limit = str.length();
	  }
	else limit = nextWS;

	stringList.add(str.substring(0,limit));
	str = str.substring(limit).trim();
      }

    // Leftover text means truncation: "..." is appended to the last line, or replaces its last
    // three characters (the whole line, if shorter) if appending would overflow.
    if (str.length() > 0)
      {
	int last = stringList.size()-1;
	lastString = (String) stringList.get(last);
	if (fm.stringWidth(lastString+"...") < maxWidth)
	  stringList.set(last, lastString + "...");
	else
	  stringList.set(last, lastString.substring(0,Math.max(0,lastString.length()-3)) + "...");
      }

    return(stringList);
  }

  public static String getExtension( String filename )
  {
    // Returns the extension with its dot, lower-cased, e.g. "Map.XML" gives ".xml". Returns null
    // when there is no dot or only a leading one.
    int index = filename.lastIndexOf(".");
    String ext = null;
    if (index > 0)
      ext = filename.substring(index).toLowerCase();
    return( ext );
  }
}
