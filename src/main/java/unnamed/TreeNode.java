/*
 * A parent-child node tree. children is created on first add, and addChild sets the child's parent
 * to this node without detaching it from any earlier parent.
 */
package unnamed;

import java.util.Vector;

public class TreeNode extends ErrorHandler
{
	public final void addChild(TreeNode child)
	{
		if (null == children)
		{
			children = new Vector();
		}
		
		children.addElement(child);
		child.parent = this;
	}
	
	/**
	 * Searches each child's subtree before this node's own list, so the first match found deeper
	 * in the tree is removed; parent is cleared on success.
	 */
	public final boolean removeChild(TreeNode child)
	{
		if (null != children)
		{
			int child_idx = 0;
			
			while (child_idx < children.size())
			{
				if (((TreeNode)children.elementAt(child_idx)).removeChild(child))
				{
					return true;
				}
				
				child_idx += 1;
			}
			
			if (children.removeElement(child))
			{
				child.parent = null;
				
				return true;
			}
		}
		
		return false;
	}
	
	public Vector children;
	
	public TreeNode parent;
}
