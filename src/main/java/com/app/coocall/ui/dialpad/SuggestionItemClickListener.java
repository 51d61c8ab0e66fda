/*
 * Fills the dial field with the text form of a tapped autocomplete suggestion.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;
import android.widget.AdapterView;

import com.app.coocall.utils.autocomplete.AutocompleteAdapter;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener{
    private final DialerFragment fragment;
    public SuggestionItemClickListener(DialerFragment fragment,AutocompleteAdapter adapter){
        this.fragment=fragment;
        this.adapter=adapter;
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The row object is turned into text by the filter's convertResultToString and handed to
        // fragment.setDigits. A null item at that position is ignored.
        Object item = adapter.getItem(position);
        if (item != null) {
            CharSequence value = adapter.getFilter()
                    .convertResultToString(item);

            fragment.setDigits(value);
        }
    }

    private AutocompleteAdapter adapter;
}
