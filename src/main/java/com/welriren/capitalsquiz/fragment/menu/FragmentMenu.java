/*
 * Main menu screen with three text entries: play opens the level list, options opens preferences,
 * and more apps opens or closes the activity's navigation drawer. Play and options replace the
 * fragment in the container frame and add the change to the back stack, so pressing back returns
 * to this menu. A caller can call forceLoadMain before the view is built to go straight to the
 * level list once.
 */
package com.welriren.capitalsquiz.fragment.menu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welriren.capitalsquiz.Ads;
import com.welriren.capitalsquiz.MainActivity;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.fragment.main.FragmentMain;
import com.welriren.capitalsquiz.fragment.preferences.FragmentPreferences;

public class FragmentMenu extends SherlockFragment {
	public static String FRAGMENT_TAG = "FRAGMENT_MENU";

	/**
	 * Set through forceLoadMain and read in onCreateView, where it is cleared once used.
	 */
	private boolean forceLoadMain = false;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		ViewGroup view = (ViewGroup) inflater.inflate( R.layout.fragment_menu, container, false );
		
		TextView playTextView		= (TextView) view.findViewById( R.id.playTextView );
		TextView optionsTextView	= (TextView) view.findViewById( R.id.optionsTextView );
		TextView moreAppsTextView	= (TextView) view.findViewById( R.id.moreAppsTextView );
		
		playTextView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMainFragment();
			}
		});
		
		optionsTextView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPreferencesFragment();
			}
		});
		
		
		moreAppsTextView.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggle the drawer
				if ( MainActivity.drawerLayout.isDrawerOpen( MainActivity.drawerListView ) ) {
					MainActivity.drawerLayout.closeDrawer( MainActivity.drawerListView );
				} else {
					MainActivity.drawerLayout.openDrawer( MainActivity.drawerListView );
				}
			}
			
		});
		
		if ( this.forceLoadMain ) {
			// The flag is cleared first because coming back to this menu from the back stack
			// rebuilds the view; without clearing it, the menu would jump to the level list again.
			this.forceLoadMain = false;
			loadMainFragment();
		}
		
		Ads.cleanBanner();
		
		return view;
	}
	
	public void forceLoadMain( boolean force ) {
		this.forceLoadMain = force;
	}
	
	private void loadMainFragment() {
		FragmentTransaction ft			= getSherlockActivity().getSupportFragmentManager().beginTransaction();
		FragmentMain 		fragmentMain	= new FragmentMain();
		
		ft.replace( R.id.containerFrameLayout, fragmentMain, FragmentMain.FRAGMENT_TAG );
		// The unnamed back stack entry lets back undo this replace and show the menu again.
		ft.addToBackStack( null );
		ft.commit();
	}
	
	private void loadPreferencesFragment() {
		FragmentTransaction 	ft					= getSherlockActivity().getSupportFragmentManager().beginTransaction();
		FragmentPreferences 	fragmentPreferences	= new FragmentPreferences();
		
		ft.replace( R.id.containerFrameLayout, fragmentPreferences, FragmentPreferences.FRAGMENT_TAG );
		ft.addToBackStack( null );
		ft.commit();
	}
}
