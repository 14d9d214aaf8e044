package unnamed;

import java.util.Vector;

/**
 * A growable list of objects addressed by index.
 */
public class IndexedList {

	private Vector items = new Vector();

	public void add(Object o) {
		items.addElement(o);
	}

	public Object get(int index) {
		return items.elementAt(index);
	}

	public int size() {
		return items.size();
	}

	public Object removeAt(int index) {
		Object o = items.elementAt(index);
		items.removeElementAt(index);
		return o;
	}

	public void insertAt(Object o, int index) {
		items.insertElementAt(o, index);
	}

	public boolean remove(Object o) {
		return items.removeElement(o);
	}

	public void clear() {
		items.removeAllElements();
	}
}
