/*
 * Wraps an ArrayAdapter of strings and shifts every position by one, mapping position p to the
 * wrapped adapter's p - 1 and counting one extra row. Data set observers are registered on the
 * wrapped adapter itself, so changes to its items reach the spinner without any notify from the
 * wrapper.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

/**
 * Puts a hint row at position 0 of a spinner, shown until the user picks an item; the wrapped
 * adapter's items follow from position 1 and the hint is not offered in the drop-down.
 */
public class SpinnerHintAdapter implements SpinnerAdapter {

    private final ArrayAdapter<String> adapter;
    private final int hintLayout;
    private final LayoutInflater inflater;

    public SpinnerHintAdapter(ArrayAdapter<String> adapter, int hintLayout, Context context) {
        this.adapter = adapter;
        this.hintLayout = hintLayout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return inflater.inflate(hintLayout, parent, false);
        }
        // Null is passed as convertView, so the wrapped adapter always builds a fresh row;
        // position 3 shows wrapped item 2.
        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // An empty View keeps position 0 taken in the drop-down, so the other rows still line
            // up with getView.
            return new View(parent.getContext());
        }
        return adapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter still gives a count of 1, which is the hint alone.
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Until an item is picked, the spinner's selected item is this null.
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness follows the wrapped adapter, so with no items this reports empty even though
        // getCount is 1.
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
