package com.welriren.capitalsquiz.fragment.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welriren.capitalsquiz.Ads;
import com.welriren.capitalsquiz.Analytics;
import com.welriren.capitalsquiz.Application;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.fragment.question.FragmentQuestion;
import com.welriren.capitalsquiz.quiz.QuizContentProvider;
import com.welriren.capitalsquiz.quiz.QuizLevel;

/**
 * Lists the quiz levels and opens the first question of a level once the previous level has been
 * passed.
 */
public class FragmentMain extends SherlockFragment {
	
	//
	// Instance variables
	private ListView levelListView;
	
	//
	// Static variables
	public static String FRAGMENT_TAG = "FRAGMENT_MAIN";

	/**
	 * Static, so the interstitial is shown only on the first creation of this fragment within the
	 * process, not on every return to the list.
	 */
	private static boolean firstInterstitialHasBeenShowed = false;
	
	//
	// Class variables
	private Analytics analytics;
	
	@Override
	public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		ViewGroup view = (ViewGroup) inflater.inflate( R.layout.fragment_main, container, false );
		
		levelListView = (ListView) view.findViewById( R.id.levelListView );

		// Create analytics
		if ( this.analytics == null ) {
			this.analytics = new Analytics( getSherlockActivity().getApplicationContext() );
		}		
		// A failed analytics event is only printed, so the level list still loads.
		try {
			this.analytics.createEvent( "Fragment Main", "View", "Show" );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		// Only one banner is added, even when the view is created again.
		if ( !Ads.bannerExists() ) {
			Ads.showBanner( getSherlockActivity() );
		}
		
		if ( !firstInterstitialHasBeenShowed ) {
			firstInterstitialHasBeenShowed = true;

			Ads.showInterstitial( getSherlockActivity() );
		}
		
		// Load quiz levels from db.
		QuizContentProvider.loadQuizLevels();
		
		// Load levels in sherlock level list view =)
		loadListView();
		
		return view;
	}
	
	private void loadListView() {
		// Create new level list view adapter
		FragmentMainLevelListViewAdapter adapter = new FragmentMainLevelListViewAdapter( QuizContentProvider.getMainActivity(), QuizContentProvider.getQuiz().getLevels() );
		
		// Set adapter to our levelListView
		levelListView.setAdapter( adapter );

		QuizContentProvider.hideProgressDialog();
		
		// Set item click listener on levelListView
		levelListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				// Load question from selected level
				QuizContentProvider.loadQuizQuestionsByLevelId( QuizContentProvider.getQuiz().getLevels().get( position ).getId() );
				
				// Check if level can play
				boolean canPlay = checkIfCanPlay( QuizContentProvider.getQuiz().getLevels().get( position ) );
				
				if ( canPlay ) {
					// A level with no questions does nothing beyond a console line.
					if ( QuizContentProvider.getQuiz().getLevels().get( position ).getQuestions().size() < 1 ) {
						System.out.println( "This level not has questions yet" );
					} else {
						try {
							analytics.createEvent( "Fragment Main", "Level", QuizContentProvider.getQuiz().getLevels().get( position ).getName() );
						} catch ( Exception e ) {
							e.printStackTrace();
						}
						
						// Create transactions
						FragmentTransaction ft 				= getSherlockActivity().getSupportFragmentManager().beginTransaction();
						FragmentQuestion 	fragmentQuestion	= new FragmentQuestion();

						// Set current level and question
						fragmentQuestion.setLevelAndQuestion( position, 0, 0 );

						// Begin fragment transaction
						ft.replace( R.id.containerFrameLayout, fragmentQuestion, FragmentQuestion.FRAGMENT_TAG );
						
						// Commit (show) fragment transaction
						ft.commit();
					}
				}
			}
		});
	}
	
	// Check if level can be played, that means if prev level is passed.
	private boolean checkIfCanPlay ( QuizLevel level ) {
		boolean canPlay	= true;
		int 	levelCount	= QuizContentProvider.getQuiz().getLevels().size();

		// Check if level is in range and not the first one, then if prev level is completed
		if ( level.getId() <= levelCount && level.getId() > 1 ) {
			// Get prev level
			QuizLevel compareLevel	= QuizContentProvider.getQuiz().getLevelById( level.getId() - 1 );

			// Check if prev level is passed
			if ( compareLevel.getPercent() < Integer.valueOf( Application.getStringValue( R.string.percent_needed_to_pass_level ) ) ) {
				canPlay 	= false;
				
				// Show dialog
				FragmentMainCantPlayDialog cpd = new FragmentMainCantPlayDialog( getSherlockActivity(), compareLevel );

				cpd.show();
			}		
		}

		return canPlay;
	}
}
