/*
 * Tree node whose label follows its user object: a Model shows its name, a Constituent shows its
 * text, and anything else shows its own toString.
 */
package jalribex.treeview;

import jalribex.model.Constituent;
import jalribex.model.Model;

import javax.swing.tree.DefaultMutableTreeNode;

public class BelMutableTreeNode extends DefaultMutableTreeNode {
	public BelMutableTreeNode() {
		this(null);
	}

	public BelMutableTreeNode(Object userObject) {
		this(userObject, true);
	}

	public BelMutableTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

	public String toString()
	{
		if (userObject == null)
			return(null);
		if (userObject instanceof Model)
			return (((Model)userObject).getName());

		if (userObject instanceof Constituent)
		{
			String s = ((Constituent)userObject).getText();
			// Text made only of spaces, such as "   ", is shown as "---" instead.
			if (s.trim().equals(""))
				return("---");
			return(s);
		}

		return(userObject.toString());
	}
}
