/*
 * Checked exception for a drop that cannot be accepted, with optional message.
 */
package jalribex.util;

public class IllegalDropException
  extends Exception
{
  public IllegalDropException() {}

  public IllegalDropException(String s)
  {
    super(s);
  }
}
