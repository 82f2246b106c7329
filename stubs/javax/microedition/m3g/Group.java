// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node
{
    Vector kids = new Vector();

    public Group()
    {
    }

    /** A node has one parent: adding a node that already has one throws IllegalArgumentException. */
    public void addChild(Node child)
    {
        if (child == null)
            throw new NullPointerException();
        if (child instanceof World)
            throw new IllegalArgumentException("a World can not be a child");
        if (child.parent != null)
            throw new IllegalArgumentException("the node already has a parent");
        for (Node n = this; n != null; n = n.parent) {
            if (n == child)
                throw new IllegalArgumentException("the node is this group or one of its ancestors");
        }
        child.parent = this;
        kids.addElement(child);
    }

    /** Ignored when the node is null or not a child of this group. */
    public void removeChild(Node child)
    {
        if (child == null || child.parent != this)
            return;
        kids.removeElement(child);
        child.parent = null;
    }

    public int getChildCount()
    {
        return kids.size();
    }

    public Node getChild(int index)
    {
        return (Node)kids.elementAt(index);
    }

    void copied()
    {
        super.copied();
        Vector old = kids;
        kids = new Vector();
        for (int i = 0; i < old.size(); i++) {
            Node c = (Node)((Node)old.elementAt(i)).duplicate();
            c.parent = this;
            kids.addElement(c);
        }
    }
}
