/*
 * Titleless dialog built from the callwaiting_dialog layout. Its title, OK, cancel and close views
 * are public fields, so the caller can set text and listeners on them.
 */
package com.app.coocall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.coocall.R;

public class CallWaitingDialog extends Dialog {
   /**
    * These fields stay null until onCreate runs when the dialog is first shown, so set listeners
    * only after show().
    */
   public Button cancelButton;
   public ImageView closeImage;
   public Button okButton;
   public Activity ownerActivity;
   public TextView titleView;


   public CallWaitingDialog(Context context) {
      super(context);
      // The context must be an Activity, or this cast throws ClassCastException.
      this.ownerActivity = (Activity)context;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The feature request has to come before setContentView, or Android throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.callwaiting_dialog);
      this.titleView = (TextView)this.findViewById(R.id.tv_alert_title);
      this.okButton = (Button)this.findViewById(R.id.btn_alert_ok);
      this.cancelButton = (Button)this.findViewById(R.id.btn_alert_cancel);
      this.closeImage = (ImageView)this.findViewById(R.id.image_close);
   }
}
