/*
 * Callback through which a MenuList reports the chosen item's index.
 */
package unnamed;

public interface MenuListener {

	void onItemSelected(String key, int index);
}
