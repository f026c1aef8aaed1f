package jalribex.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Shows each item of a list or combo of icons as its icon alone.
 */
public class BelListCellRenderer extends DefaultListCellRenderer
{
  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus)
  {
    super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
    setIcon((Icon)value);
    return this;
  }
}
