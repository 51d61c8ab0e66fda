package com.app.coocall.ui.contacts;

import android.view.View;

import com.app.coocall.R;

/**
 * Click handler for the center tab. It shows the contacts list, preferring cached PBX contacts
 * over the phone book loaded at startup.
 */
class CenterTabClickListener implements View.OnClickListener {
    CenterTabClickListener(FavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.allContactsButton.setBackgroundResource(R.drawable.threetabs_left_normal);
        fragment.pbxButton.setBackgroundResource(R.drawable.threetabs_center_active);
        fragment.blfButton.setBackgroundResource(R.drawable.threetabs_right_normal);
        fragment.allContactsButton.setTextColor(fragment.getResources().getColor(R.color.ash));
        fragment.pbxButton.setTextColor(fragment.getResources().getColor(R.color.redtext));
        fragment.blfButton.setTextColor(fragment.getResources().getColor(R.color.ash));
        fragment.contactsListView.setVisibility(View.VISIBLE);
        fragment.searchAddLayout.setVisibility(View.VISIBLE);
        // Unlike the left tab, this tab leaves refreshButton visible.
        fragment.refreshButton.setVisibility(View.VISIBLE);
        fragment.searchEdit.setText("");
        fragment.addBlfImage.setVisibility(View.GONE);
        fragment.blfListView.setVisibility(View.GONE);
        // The BLF list is hidden and its adapter dropped, so only contactsListView shows rows
        // for this tab.
        fragment.blfListView.setAdapter(null);
        fragment.showingPbxContacts = true;
        fragment.showingDeviceContacts = false;
        FavListFragment.rightTabSelected = false;
        // Non-empty cachedContacts take priority. PhonebookManager.contactList is used only when
        // there are no cached contacts.
        if (fragment.cachedContacts != null && fragment.cachedContacts.size() > 0) {
            ContactSimpleAdapter localCSA = new ContactSimpleAdapter(fragment.getApplicationContext(), fragment.cachedContacts, R.layout.aa_simple_list_item, new String[]{"nameView", "numberView"},
                    new int[]{R.id.txt_contactname, R.id.txt_contactid});
            fragment.contactsListView.setAdapter(localCSA);
        } else if (PhonebookManager.contactList.size() != 0) {
            ContactSimpleAdapter localCSA = new ContactSimpleAdapter(fragment.getApplicationContext(), PhonebookManager.contactList, R.layout.aa_simple_list_item,
                    new String[]{"nameView", "numberView"},
                    new int[]{R.id.txt_contactname, R.id.txt_contactid});
            fragment.contactsListView.setAdapter(localCSA);
        } else {
            // When both sources are empty, the adapter is removed so rows from the previous tab do
            // not stay on screen.
            fragment.contactsListView.setAdapter(null);
        }
    }

    final FavListFragment fragment;
}
