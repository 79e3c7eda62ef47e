/*
 * A generic selection callback; T is the type of the listed objects.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Called when an object of a list is selected.
 */
public interface OnSelectListener<T> {
    void onItemSelected(T item);
}
