/*
 * Shows one question of a level, with a 15-second countdown and a tappable list of answers. Each
 * answered question creates a new fragment for the next index, so the running score lives in a
 * static counter shared by all instances. After the last question, or when time runs out, the
 * level's percent is computed and kept only if it beats the stored one. The percent is saved in
 * memory and in the database, and the finish dialog opens after a short delay.
 */
package com.welriren.capitalsquiz.fragment.question;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welriren.capitalsquiz.Ads;
import com.welriren.capitalsquiz.Analytics;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.quiz.QuizAnswer;
import com.welriren.capitalsquiz.quiz.QuizContentProvider;
import com.welriren.capitalsquiz.quiz.QuizLevel;
import com.welriren.capitalsquiz.quiz.QuizQuestion;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentQuestion extends SherlockFragment {
	
	public static String FRAGMENT_TAG = "FRAGMENT_QUESTION";
	
	private Analytics analytics;
	
	/**
	 * Static so the score survives each question's new fragment; the three-argument
	 * setLevelAndQuestion resets it to zero.
	 */
	private static int correctAnswers 				  = 0;
	/**
	 * Counts finished levels across all instances so that every second finish shows an
	 * interstitial ad.
	 */
	private static int levelFinishTimes  			  = 0;
	/**
	 * Delay in milliseconds before moving to the next question or opening the finish dialog, which
	 * leaves time to see the answer colours.
	 */
	private static int milisecondsBetweenTransition   = 800 ;
	
	private int levelIndex 		   = 0 ;
	private int questionIndex 	   = 0 ;
	
	private int questionsAvailable = 0 ;
	/**
	 * Seconds left; shown on screen and decremented once per timer tick.
	 */
	private int timerCounter  	   = 15 ;
	
	private ListView answersListView;
	private ArrayList<QuizAnswer> answers;
	private TextView timerTextView;
	
	private Timer timer = new Timer();
	/**
	 * Runs on the Timer's background thread, so the counter and view changes are posted to the UI
	 * thread.
	 */
	private TimerTask timerTask = new TimerTask() {
        private boolean finishDialogShowed = false; 
        @Override
        public void run() {
            getSherlockActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    --timerCounter;
                    if(timerCounter >= 0)
                    	timerTextView.setText(Integer.toString(timerCounter));
                    // The flag keeps finishLevel to one call even if another tick runs before the
                    // task is cancelled.
                    if(timerCounter <=0 && !finishDialogShowed){
                    	finishDialogShowed = true;
                    	answersListView.setOnItemClickListener(null);
                    	finishLevel();	
                    }
                }
            });
            // This check on the timer thread reads a counter the posted runnable updates, so
            // cancellation can come a tick after the counter reaches zero.
            if(timerCounter <=0){
            	timerTask.cancel();
            }
        }
    };

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_question, container, false);
		
		TextView questionTextView    =  (TextView)view.findViewById(R.id.questionTextView   );
		answersListView 			 =  (ListView)view.findViewById(R.id.answerListView       );
		timerTextView 				 =  (TextView)view.findViewById(R.id.timerTextView      );
		TextView remainingQuestionsTextView = (TextView)view.findViewById(R.id.remainigQuestionsTextView);
		
		if(analytics == null )
			analytics = new Analytics(getSherlockActivity().getApplicationContext());
		
		try {
			analytics.createEvent( "Fragment Question", "View", "Show");
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		// Reads the question count and the current question from the shared quiz data by
		// levelIndex and questionIndex, which setLevelAndQuestion must set before the view is
		// created.
		questionsAvailable = QuizContentProvider.getQuiz().getLevels().get(levelIndex).getQuestions().size();

		answers = QuizContentProvider.getQuiz().getLevels().get(levelIndex).getQuestions().get(questionIndex).getAnswers();
		
		String questionText    = 	QuizContentProvider.getQuiz().getLevels().get(levelIndex).getQuestions().get(questionIndex).getBody();
		
		FragmentQuestionAnswerListViewAdapter adapter =
			new FragmentQuestionAnswerListViewAdapter(getSherlockActivity().getApplicationContext(),answers);
		
		questionTextView.setText(questionText);
		answersListView.setAdapter(adapter); 
		
		remainingQuestionsTextView.setText( (questionIndex+1) + "/" + questionsAvailable );		

		timerTextView.setText( String.valueOf(timerCounter) );
		
		// A TimerTask can be scheduled only once. With no initial delay, the first tick drops the
		// display from 15 to 14 almost at once, and it reaches 0 about 14 seconds later.
		timer.scheduleAtFixedRate(timerTask, 0, 1000);

		
		answersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// Removing the listener first stops a second tap from counting again or starting a
	        	// second transition.
	        	answersListView.setOnItemClickListener(null);
	        	checkNextLevelOrFinish(position, view);
	        }
	    });


		return view;
	}
	
	/**
	 * Stores the percent both on the in-memory level and in the database under the level's id,
	 * then opens the finish dialog.
	 */
	private void updateLevelPercent(int percent){
		QuizContentProvider.getQuiz().getLevels().get(levelIndex).setPercent(percent);
		QuizContentProvider.database.updateLevelPercent(QuizContentProvider.getQuiz().getLevels().get(levelIndex).getId(), percent);
		showFinishLevelDialog();
	}
	
	
	/**
	 * Posts two runnables to this thread's Handler. The first marks the list child at the index of
	 * the last answer flagged correct. The second colours the tapped row correct or wrong. Because
	 * it runs second, the tapped row's own style is the one that stays.
	 */
	private void setButtonColorByState( final View view, final boolean isCorrect){
		new Handler().post(new Runnable(){
	          @Override
	          public void run() {
	        	  int rightAnswer=0;
	        	  for(int i=0; i<answers.size(); i++){
	        		  if(answers.get(i).getIsAnswer()){
	        			  rightAnswer=i;
	        		  }
	        	  }
	        	  answersListView.getChildAt(rightAnswer).setBackgroundResource(R.drawable.question_answer_button_correct_style);
	        	  ((TextView)answersListView.getChildAt(rightAnswer).findViewById(R.id.answerTextView)).setTextColor(Color.WHITE);

	          }
	        });
		new Handler().post(new Runnable(){
	          @Override
	          public void run() {
	        	  ((TextView)view.findViewById(R.id.answerTextView)).setTextColor(Color.WHITE);
		        	if(isCorrect){
		        		view.setBackgroundResource(R.drawable.question_answer_button_correct_style);
		        	}else{
		        		view.setBackgroundResource(R.drawable.question_answer_button_wrong_style);
		        	}
	          }
	        });
	    
	}

	/**
	 * Stops the countdown so it cannot also finish the level. Then it scores the tap and moves on.
	 * For example, with 3 questions, answering index 2 makes questionIndex 3, which is not below
	 * 3, so the level finishes.
	 */
	private void checkNextLevelOrFinish(int position, View view){
	    timerTask.cancel();
		if(answers.get(position).getIsAnswer()){
			correctAnswers++;
			setButtonColorByState(view,true);
		}else{
			setButtonColorByState(view,false);
		}
		
		questionIndex++;
		
		if(questionIndex < questionsAvailable){
			loadNextLevel();
		}else{
			finishLevel();
		}
	}	
	private void finishLevel() {
		
		
		// Keeps the best result: a stored 66 and a new 33 leave 66.
		int oldPercent = QuizContentProvider.getQuiz().getLevels().get(levelIndex).getPercent();
		// Multiplies before dividing, so 3 of 3 correct gives 100 and 2 of 3 gives 66;
		// questionsAvailable must not be zero.
		int newPercent = 100*correctAnswers/questionsAvailable;
		if(oldPercent > newPercent)
			newPercent = oldPercent;
		updateLevelPercent(newPercent);
	}

	/**
	 * Replaces this fragment with a new one for the next question of the same level. It uses the
	 * two-argument setter, so the static score carries over.
	 */
	private void loadNextLevel(){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			  @Override
			  public void run() {
				  loadFragment();

			  }
			  private void loadFragment(){
				  
					FragmentTransaction ft = getSherlockActivity().getSupportFragmentManager().beginTransaction();
					FragmentQuestion fragmentQuestion = new FragmentQuestion();
					fragmentQuestion.setLevelAndQuestion(levelIndex, questionIndex);
					ft.replace(R.id.containerFrameLayout,  fragmentQuestion, FragmentQuestion.FRAGMENT_TAG);
					ft.commit()	; 
			  }
			}, milisecondsBetweenTransition);
	}
	
	private void showFinishLevelDialog() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			  @Override
			  public void run() {
					// Runs once per finished level, so the 2nd, 4th and later finishes show an ad
					// before the dialog.
					levelFinishTimes = levelFinishTimes+1;
					if(levelFinishTimes % 2 == 0){
						Ads.showInterstitial(getSherlockActivity());
					}
					// Uses the activity held by QuizContentProvider rather than this fragment's,
					// which may already be detached.
					FragmentQuestionLevelFinishDialog dialog = 
						new FragmentQuestionLevelFinishDialog(QuizContentProvider.getMainActivity(), levelIndex);				
					dialog.show();
					
			  }
			}, milisecondsBetweenTransition);
	}
	
	public void setLevelAndQuestion( int levelIndex, int questionIndex ){
		this.levelIndex 	= levelIndex;
		this.questionIndex  = questionIndex ;
	}
	/**
	 * Also sets the shared static score, which every later question fragment sees.
	 */
	public void setLevelAndQuestion( int levelIndex, int questionIndex, int corrects){
		this.levelIndex 	= levelIndex;
		this.questionIndex  = questionIndex ;
		correctAnswers = corrects;
	}
 
	@Override
	public void onDetach() {
		super.onDetach();
		// Each of these lifecycle hooks cancels the countdown so a fragment leaving the screen
		// does not finish the level. onDestroy also cancels the Timer itself, ending its thread.
		timerTask.cancel();
	}
	@Override
	public void onStop() {
		super.onStop();
		timerTask.cancel();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		timerTask.cancel();
		timer.cancel();
	}
	public void onBackPressed(){
    	System.out.println("On Back Pressed HOHO");
	    timerTask.cancel();
    }

}
