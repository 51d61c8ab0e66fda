package com.app.coocall.ui.contacts;

import android.view.View;

import com.app.coocall.R;

/**
 * Click handler for the left tab. It highlights that tab, shows the favorites list and sets the
 * fragment's tab flags to match.
 */
class LeftTabClickListener implements View.OnClickListener {
    LeftTabClickListener(FavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Exactly one tab gets the active drawable and red text; the other two are reset, so each
        // tab listener must set all three.
        fragment.leftTab.setBackgroundResource(R.drawable.threetabs_left_active);
        fragment.centerTab.setBackgroundResource(R.drawable.threetabs_center_normal);
        fragment.rightTab.setBackgroundResource(R.drawable.threetabs_right_normal);
        fragment.leftTab.setTextColor(fragment.getResources().getColor(R.color.redtext));
        fragment.centerTab.setTextColor(fragment.getResources().getColor(R.color.ash));
        fragment.rightTab.setTextColor(fragment.getResources().getColor(R.color.ash));
        fragment.contactListView.setVisibility(View.VISIBLE);
        fragment.listLayout.setVisibility(View.VISIBLE);
        fragment.contactsPanel.setVisibility(View.GONE);
        // Clearing the search text means a query typed on another tab does not carry into the
        // favorites view.
        fragment.searchText.setText("");
        fragment.extraPanel.setVisibility(View.GONE);
        fragment.pagingListView.setVisibility(View.GONE);
        // Favorites are reloaded before the adapter is built, so the adapter wraps the freshly
        // loaded favoriteList.
        fragment.loadFavorites();
        // The keys map by position to the views: "nameView" to txt_contactname, "numberView" to
        // txt_contactid.
        fragment.favAdapter = new FavContactsAdapter(fragment.getApplicationContext(),
                fragment.favoriteList, R.layout.aa_simple_list_item, new String[]{"nameView", "numberView"},
                new int[]{R.id.txt_contactname, R.id.txt_contactid});
        fragment.contactListView.setAdapter(fragment.favAdapter);
        fragment.contactsTabSelected = false;
        fragment.favoritesTabSelected = true;
        // rightTabSelected is static, so this reset is seen by every FavListFragment instance.
        FavListFragment.rightTabSelected = false;
    }

    final FavListFragment fragment;
}
