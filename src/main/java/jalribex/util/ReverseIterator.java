package jalribex.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A basic reverse iterator.
 */
public class ReverseIterator implements Iterator
{
  private ArrayList al;
  private int index;

  /**
   * Create a new ReverseIterator for the passed ArrayList
   * @param al the ArrayList which this iterator will iterate over.
   */
  public ReverseIterator(ArrayList al)
  {
    this.al = al;
    // This starts at the last element; an empty list gives -1, so hasNext is false at once. The
    // list is read live, so shrinking it during iteration can make get throw.
    index = al.size()-1;
  }

  /**
   * Is there a "next" Object?
   * @return whether there is a next object
   */
  public boolean hasNext()
  {
    return(index > -1);
  }

  /**
   * Get the next Object.
   * @return the next Object.
   * @throws NoSuchElementException if there aren't any more elements.
   */
  public Object next()
  {
    if (index < 0)
      throw new NoSuchElementException();

    return(al.get(index--));
  }

  /**
   * Unsupported operation.
   * @throws UnsupportedOperationException
   */
  public void remove()
  {
    throw new UnsupportedOperationException();
  }
}
