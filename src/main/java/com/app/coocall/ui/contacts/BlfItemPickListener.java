/*
 * Returns the tapped contact to the activity that opened BLFContacts. It reads the number and name
 * from the row's text views and keeps the number in selectedNumber. It then puts both, an "Add"
 * type and the activity's position into a result intent and finishes.
 */
package com.app.coocall.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.coocall.R;

class BlfItemPickListener implements AdapterView.OnItemClickListener {
    final BLFContacts blfContacts;

    BlfItemPickListener(BLFContacts contacts) {
        this.blfContacts = contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int item, long id) {
        this.blfContacts.selectedNumber = ((TextView) view.findViewById(R.id.txt_contactid)).getText().toString();
        String name = ((TextView) view.findViewById(R.id.txt_contactname)).getText().toString();
        Intent intent = new Intent();
        intent.putExtra("Number", this.blfContacts.selectedNumber);
        intent.putExtra("Name", name);
        intent.putExtra("Type", "Add");
        intent.putExtra("Position", this.blfContacts.position);
        // The clicked row index is used as the result code, so each row gives the caller a
        // different code.
        this.blfContacts.setResult(item, intent);
        this.blfContacts.finish();
    }
}
