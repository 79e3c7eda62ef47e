/*
 * Reports the clicked row's position together with its displayed name.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Called when an item of a list is clicked.
 */
public interface ItemClickListener {
    void onItemClick(int itemPosition, String itemName);
}
