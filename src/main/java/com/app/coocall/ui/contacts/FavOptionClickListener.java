package com.app.coocall.ui.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.calllog.CallRecord;

/**
 * position is the index into FavListFragment.blfList at the time of the click.
 */
class FavOptionClickListener implements DialogInterface.OnClickListener
{

	final FavItemClickListener parentListener;

	private final int position;

	FavOptionClickListener(final FavItemClickListener parentListener,
			final int position)
	{
		this.parentListener = parentListener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			// based on individual name delete function 
			case 0:
				// delete the selected favourite item
				FavListFragment.blfDatabase.open();
				// The record is deleted locally by number before the buddy is removed from the SIP
				// service. If removal throws, the local delete still stands and the error is only
				// logged.
				CallRecord deleteRecord = (CallRecord) FavListFragment.blfList.get(this.position);
				FavListFragment.blfDatabase.deleteEntry(deleteRecord.getNumber());
				FavListFragment.blfList.remove(deleteRecord);
				FavListFragment.blfDatabase.close();
				try
				{
					SipHome.sipService.removeBuddy("sip:" + deleteRecord.getNumber().toString().trim() + "@" + FavListFragment.serverHost);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				FavListFragment.blfAdapter.notifyDataSetChanged();
				break;
			case 1:
				// edit the selected favourite item
				this.parentListener.fragment.editMode = true;
				CallRecord editRecord = (CallRecord) FavListFragment.blfList.get(this.position);
				Intent intent = new Intent(this.parentListener.fragment, BLFContacts.class);
				intent.putExtra("Position", this.position);
				// The position is also used as the request code.
				intent.putExtra("Name", editRecord.getName());
				intent.putExtra("Number", editRecord.getNumber());
				this.parentListener.fragment.startActivityForResult(intent, this.position);
				break;
			// in case of 2 say deleteall users 
			case 2:
				// delete all favourite items and clear the list
				if(FavListFragment.blfList != null && FavListFragment.blfList.size() > 0)
				{
					// The database is cleared first. The loop below still reads numbers from
					// blfList, which is emptied only afterwards.
					FavListFragment.blfDatabase.open();
					FavListFragment.blfDatabase.deleteAll();
					FavListFragment.blfDatabase.close();
					if(FavListFragment.blfList != null && FavListFragment.blfList.size() > 0)
					{
						for(int i = 0; i < FavListFragment.blfList.size(); i++)
						{
							try
							{
								SipHome.sipService.removeBuddy("sip:" + ((CallRecord) FavListFragment.blfList.get(i)).getNumber()
										.toString().trim() + "@" + FavListFragment.serverHost);
							}
							catch (RemoteException e)
							{
								e.printStackTrace();
							}
						}
					}
					FavListFragment.blfList.clear();
					this.parentListener.fragment.blfListView.setAdapter(null);
				}
				break;
			// call the selected favourite when registered
			case 3:
				CallRecord callRecord = (CallRecord) FavListFragment.blfList.get(this.position);
				String checkStatus = this.parentListener.fragment.prefs
						.getString("reg_status",
						"null");
				// The call is placed only if "reg_status" equals the localized registered string.
				// A missing pref reads as "null" and shows the toast.
				if(checkStatus.equals(this.parentListener.fragment.resources.getString(R.string.acct_registered)))
				{
					try
					{
						SipHome.sipService.makeCall(callRecord.getNumber().trim(),1,null);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					Toast.makeText(this.parentListener.fragment.getApplicationContext(),
							""
									+ this.parentListener.fragment.resources.getString(R.string.pleaseregister),
									Toast.LENGTH_LONG).show();
				}
				break;
		}
		// Reached for every option, so the chooser always closes.
		dialog.dismiss();
	}
}
