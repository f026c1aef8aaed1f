/*
 * Implemented by anything that accepts dropped data at given coordinates.
 */
package jalribex.util;

public interface DropTarget
{
  void drop(int x, int y, Object data);
}
