/*
 * Shows a screen where the user picks how often notifications arrive: daily, weekly or none. The
 * three radio buttons are first all cleared, and then the one matching the frequency stored by
 * CustomNotificationManager is checked. The save button writes the checked choice back through the
 * same manager and then pops the back stack to return to the previous screen.
 */
package com.welriren.capitalsquiz.fragment.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.notification.CustomNotificationManager;

public class FragmentPreferences extends SherlockFragment {

	public static String FRAGMENT_TAG  =  "FRAGMENT_PREFERENCES";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.fragment_preferences, container, false);
		
		final Button saveButton = (Button)view.findViewById(R.id.saveButton);
		
		final RadioButton radioNotificationDaily  = (RadioButton)view.findViewById(R.id.radioNotificationDaily );
		final RadioButton radioNotificationWeekly = (RadioButton)view.findViewById(R.id.radioNotificationWeekly);
		final RadioButton radioNotificationNone   = (RadioButton)view.findViewById(R.id.radioNotificationNone  );
		
		// Clearing all three first means that a stored value outside 0, 1 and 2 leaves nothing
		// checked.
		radioNotificationDaily.setChecked(false);
		radioNotificationWeekly.setChecked(false);
		radioNotificationNone.setChecked(false);
		
		final CustomNotificationManager notificationManager = new CustomNotificationManager(getSherlockActivity().getApplicationContext());
		
		// 0 = none, 1 = daily, 2 = weekly
		switch(notificationManager.getCurrentNotificationFrecuency()){
			case 2:{
				radioNotificationWeekly.setChecked(true);
				break;
			}
			case 1:{
				radioNotificationDaily.setChecked(true);
				break;
			}
			case 0:{
				radioNotificationNone.setChecked(true);
				break;
			}
		}
		
				
		
		// If no button is checked, nothing is saved, but the screen still closes.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(radioNotificationDaily.isChecked()){
					notificationManager.setNotificationDailyFrecuency();
				}else if( radioNotificationWeekly.isChecked() ){
					notificationManager.setNotificationWeeklyFrecuency();
				}else if( radioNotificationNone.isChecked() ){
					notificationManager.setNotificationNoneFrecuency();
				}
				getSherlockActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		
		
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment add items to the action bar menu.
		setHasOptionsMenu(true);
	}

}
