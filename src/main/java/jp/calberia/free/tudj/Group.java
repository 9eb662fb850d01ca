/*
 * A drawable that holds other drawables in insertion order, with type 7; getElement throws for an
 * index out of range.
 */
package jp.calberia.free.tudj;

import java.util.ArrayList;

public class Group extends DrawableObject3D {
	ArrayList<DrawableObject3D> m_al = new ArrayList<DrawableObject3D>();

	public Group() {
		m_iType = 7;
	}

	public void addElement(DrawableObject3D obj) { m_al.add(obj); }

	public int getNumElements() { return m_al.size(); }

	public DrawableObject3D getElement(int i) { return m_al.get(i); }
}
