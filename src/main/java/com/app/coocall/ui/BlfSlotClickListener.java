/*
 * Handles the menu for a filled BLF slot. Choice 0 empties the slot, drops its stored "BLF<index>"
 * key, writes "@" at that index of the buddy list and asks the SIP service to remove the buddy.
 * Choice 1 opens the contact picker for that slot. The dialog is dismissed in every case.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.widget.Button;

import com.app.coocall.R;
import com.app.coocall.ui.contacts.BLFContacts;

class BlfSlotClickListener implements DialogInterface.OnClickListener {
   final BLF blf;
   private final Button slotButton;
   private final int slotIndex;

   BlfSlotClickListener(BLF blf, Button slotButton, int slotIndex) {
      this.blf = blf;
      this.slotButton = slotButton;
      this.slotIndex = slotIndex;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      SharedPreferences.Editor editor = this.blf.prefs.edit();
      switch(which) {
      case 0: {
         // Read the buddy before the slot is cleared
         String buddy = this.slotButton.getText().toString().trim();
         this.slotButton.setText("");
         // The emptied slot is filled again by a click, as BLF.onCreate sets it up
         this.slotButton.setOnLongClickListener(null);
         this.slotButton.setOnClickListener(this.blf);
         this.blf.buddyList.set(this.slotIndex, "@");
         // A null value removes the key, so clearing slot 3 drops "BLF3"; commit writes the change
         // at once.
         editor.putString("BLF" + this.slotIndex, null);
         editor.commit();

         try {
            SipHome.sipService.removeBuddy("sip:" + buddy + "@" + this.blf.sipDomain);
            this.slotButton.setBackgroundResource(R.drawable.blf_normal);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
         break;
      }
      case 1:
         Intent intent = new Intent(this.blf, BLFContacts.class);
         // The slot index is passed as the request code so the result can be matched to this slot.
         this.blf.startActivityForResult(intent, this.slotIndex);
         break;
      default:
         break;
      }

      dialog.dismiss();
   }
}
