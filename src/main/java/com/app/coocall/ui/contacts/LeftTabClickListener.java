package com.app.coocall.ui.contacts;

import android.view.View;

import com.app.coocall.R;

/**
 * Click handler for the left tab. It highlights that tab, shows the device contacts and sets the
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
        fragment.allContactsButton.setBackgroundResource(R.drawable.threetabs_left_active);
        fragment.pbxButton.setBackgroundResource(R.drawable.threetabs_center_normal);
        fragment.blfButton.setBackgroundResource(R.drawable.threetabs_right_normal);
        fragment.allContactsButton.setTextColor(fragment.getResources().getColor(R.color.redtext));
        fragment.pbxButton.setTextColor(fragment.getResources().getColor(R.color.ash));
        fragment.blfButton.setTextColor(fragment.getResources().getColor(R.color.ash));
        fragment.contactsListView.setVisibility(View.VISIBLE);
        fragment.searchAddLayout.setVisibility(View.VISIBLE);
        fragment.refreshButton.setVisibility(View.GONE);
        // Clearing the search text means a query typed on another tab does not carry into the
        // device contacts view.
        fragment.searchEdit.setText("");
        fragment.addBlfImage.setVisibility(View.GONE);
        fragment.blfListView.setVisibility(View.GONE);
        // Device contacts are reloaded before the adapter is built, so the adapter wraps the freshly
        // loaded nativeContacts.
        fragment.loadNativeContacts();
        // The keys map by position to the views: "nameView" to txt_contactname, "numberView" to
        // txt_contactid.
        fragment.listAdapter = new ContactSimpleAdapter(fragment.getApplicationContext(),
                fragment.nativeContacts, R.layout.aa_simple_list_item, new String[]{"nameView", "numberView"},
                new int[]{R.id.txt_contactname, R.id.txt_contactid});
        fragment.contactsListView.setAdapter(fragment.listAdapter);
        fragment.showingPbxContacts = false;
        fragment.showingDeviceContacts = true;
        // rightTabSelected is static, so this reset is seen by every FavListFragment instance.
        FavListFragment.rightTabSelected = false;
    }

    final FavListFragment fragment;
}
