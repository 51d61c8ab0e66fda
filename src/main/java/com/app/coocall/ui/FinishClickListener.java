package com.app.coocall.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
   final UserSecondaryInfoActivity activity;

   FinishClickListener(UserSecondaryInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
