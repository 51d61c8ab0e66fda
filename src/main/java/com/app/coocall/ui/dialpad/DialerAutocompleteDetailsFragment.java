/*
 * Shows autocomplete suggestions in a list fragment whose adapter filters on a query. setQuery
 * runs the filter and keeps the query so onSaveInstanceState can store it under "constraint".
 * onViewCreated attaches the adapter and then reapplies that key, first from saved state and then
 * from the fragment arguments, so an argument value wins when both hold one.
 */
package com.app.coocall.ui.dialpad;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.app.coocall.utils.autocomplete.AutocompleteAdapter;

public class DialerAutocompleteDetailsFragment extends SherlockListFragment {
    /**
     * Needs onCreate to have run first, since adapter is null until then.
     */
    public void setQuery(CharSequence query) {
        adapter.getFilter().filter(query);
        this.query = query;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AutocompleteAdapter(getActivity());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        if (adapter.getItem(position) != null) {
            getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putCharSequence("constraint", query);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(adapter);

        restoreQuery(savedInstanceState);
        restoreQuery(getArguments());
    }

    private void restoreQuery(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("constraint")) {
            setQuery(savedInstanceState.getCharSequence("constraint"));
        }
    }

    private AutocompleteAdapter adapter;
    private CharSequence query = "";

}
