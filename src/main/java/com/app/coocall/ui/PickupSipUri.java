/*
 * Lets the user enter a SIP URI and returns it to the caller. OK calls submitResult, which sends
 * RESULT_OK with the value's phone number and id when the field holds a value, and RESULT_CANCELED
 * otherwise. Cancel always returns RESULT_CANCELED, and both paths finish the activity.
 */
package com.app.coocall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.coocall.R;
import com.app.coocall.widgets.EditSipUri;
import com.app.coocall.widgets.SipUriValue;

public class PickupSipUri extends Activity implements View.OnClickListener {
    
	private EditSipUri sipUriField;
	private Button okButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.pickup_uri);
        
        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        
        
        sipUriField = (EditSipUri) findViewById(R.id.sip_uri);
        sipUriField.getTextField().setOnEditorActionListener(new PickupUriEditorListener(this));
        sipUriField.setShowExternals(false);
    }
    
    final void submitResult(){
		Intent res = new Intent();
		SipUriValue sipUri = sipUriField.getValue();
		if (sipUri != null){
			Intent sourceIntent = getIntent();
			if(sourceIntent != null){
				Bundle extra = sourceIntent.getExtras();
				if(extra != null) {
					// The caller's extras are copied first, so the phone number and id put below
					// replace any extras with the same keys.
					res.putExtras(extra);
				}
			}
			res.putExtra(Intent.EXTRA_PHONE_NUMBER, sipUri.getPhoneNumber());
			res.putExtra("id", sipUri.getId());
			setResult(RESULT_OK, res);
		}else {
			setResult(RESULT_CANCELED);
		}

		finish();
    }
    
    
	public void onClick(View v) {
		final int id = v.getId();

		if(id == R.id.ok) {
			submitResult();
		}else if (id == R.id.cancel) {
			setResult(RESULT_CANCELED);
			finish();
		}

	}
}
