/*
 * Finishes the UserInfoActivity it was built with when its view is clicked.
 */
package com.app.coocall.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
   final UserInfoActivity activity;

   FinishClickListener(UserInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
