/*
 * Stores the chosen language code, sets "LanguageChanged" to true, then finishes UserInfoActivity
 * and starts it again.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LanguageSelectListener implements DialogInterface.OnClickListener {
   final LanguageSettingsDialogListener owner;

   LanguageSelectListener(LanguageSettingsDialogListener owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Positions 0 to 6 map to en, zh, ms, pt, th, in and vi, so 4 stores "th"; any other index
      // falls back to "en".
      if(which == 0) {
         this.owner.activity.preferences.putString("CurrentLanguage", "en");
      } else if(which == 1) {
         this.owner.activity.preferences.putString("CurrentLanguage", "zh");
      } else if(which == 2) {
         this.owner.activity.preferences.putString("CurrentLanguage", "ms");
      } else if(which == 3) {
         this.owner.activity.preferences.putString("CurrentLanguage", "pt");
      } else if(which == 4) {
         this.owner.activity.preferences.putString("CurrentLanguage", "th");
      } else if(which == 5) {
         this.owner.activity.preferences.putString("CurrentLanguage", "in");
      } else if(which == 6) {
         this.owner.activity.preferences.putString("CurrentLanguage", "vi");
      } else {
         this.owner.activity.preferences.putString("CurrentLanguage", "en");
      }

      // LogoutTask sets this flag back to false on logout.
      this.owner.activity.preferences.putBoolean("LanguageChanged", true);
      dialog.dismiss();
      // Restart the activity without animation so the new language is applied
      this.owner.activity.finish();
      // Finishing comes before the new start; NO_ANIMATION together with
      // overridePendingTransition(0, 0) removes both the enter and the exit animation.
      Intent intent = new Intent(this.owner.activity.getApplicationContext(), UserInfoActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      this.owner.activity.startActivity(intent);
      this.owner.activity.overridePendingTransition(0, 0);
   }
}
