/*
 * Contract to start dragging some data and to deliver it as a drop at a point.
 */
package jalribex.util;

import java.awt.event.MouseEvent;

public interface DragDropManager
{
  void startDrag(Object data, MouseEvent me);
  void forwardDrop(int x, int y, Object data);
}
