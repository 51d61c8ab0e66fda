package com.app.coocall.ui.contacts;

import android.view.View;

import com.app.coocall.R;

/**
 * Click handler for the center tab. It shows the contacts list, preferring paged results over the
 * full phonebook.
 */
class CenterTabClickListener implements View.OnClickListener {
    CenterTabClickListener(FavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.leftTab.setBackgroundResource(R.drawable.threetabs_left_normal);
        fragment.centerTab.setBackgroundResource(R.drawable.threetabs_center_active);
        fragment.rightTab.setBackgroundResource(R.drawable.threetabs_right_normal);
        fragment.leftTab.setTextColor(fragment.getResources().getColor(R.color.ash));
        fragment.centerTab.setTextColor(fragment.getResources().getColor(R.color.redtext));
        fragment.rightTab.setTextColor(fragment.getResources().getColor(R.color.ash));
        fragment.contactListView.setVisibility(View.VISIBLE);
        fragment.listLayout.setVisibility(View.VISIBLE);
        // Unlike the left tab, this tab leaves contactsPanel visible.
        fragment.contactsPanel.setVisibility(View.VISIBLE);
        fragment.searchText.setText("");
        fragment.extraPanel.setVisibility(View.GONE);
        fragment.pagingListView.setVisibility(View.GONE);
        // The paging list is hidden and its adapter dropped, so only contactListView shows rows
        // for this tab.
        fragment.pagingListView.setAdapter(null);
        fragment.contactsTabSelected = true;
        fragment.favoritesTabSelected = false;
        FavListFragment.rightTabSelected = false;
        // Non-empty pagedContacts take priority. PhonebookManager.contactList is used only when
        // there are no paged results.
        if (fragment.pagedContacts != null && fragment.pagedContacts.size() > 0) {
            ContactSimpleAdapter localCSA = new ContactSimpleAdapter(fragment.getApplicationContext(), fragment.pagedContacts, R.layout.aa_simple_list_item, new String[]{"nameView", "numberView"},
                    new int[]{R.id.txt_contactname, R.id.txt_contactid});
            fragment.contactListView.setAdapter(localCSA);
        } else if (PhonebookManager.contactList.size() != 0) {
            ContactSimpleAdapter localCSA = new ContactSimpleAdapter(fragment.getApplicationContext(), PhonebookManager.contactList, R.layout.aa_simple_list_item,
                    new String[]{"nameView", "numberView"},
                    new int[]{R.id.txt_contactname, R.id.txt_contactid});
            fragment.contactListView.setAdapter(localCSA);
        } else {
            // When both sources are empty, the adapter is removed so rows from the previous tab do
            // not stay on screen.
            fragment.contactListView.setAdapter(null);
        }
    }

    final FavListFragment fragment;
}
