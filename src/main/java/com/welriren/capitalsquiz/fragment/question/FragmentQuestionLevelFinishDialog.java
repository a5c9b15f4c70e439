/*
 * Dialog shown at the end of a level. It shows the level name and the stored best percent, and
 * lets the user go back to the menu or replay the level from the start. It cannot be dismissed by
 * touching outside it or with the back key, so one of its two buttons must be used. Both buttons
 * swap the fragment in containerFrameLayout of the given activity and then dismiss the dialog.
 */
package com.welriren.capitalsquiz.fragment.question;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.fragment.menu.FragmentMenu;
import com.welriren.capitalsquiz.quiz.QuizContentProvider;
import com.welriren.capitalsquiz.quiz.QuizLevel;

public class FragmentQuestionLevelFinishDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Activity whose fragment manager the buttons use to replace the current screen.
	 */
	private SherlockFragmentActivity activity;
	private int levelIndex;
	private TextView questionFinishLevelTextView;
	private ImageButton playImageButton;
	private ImageButton replayImageButton;
	private TextView percentTextView;

	public FragmentQuestionLevelFinishDialog(SherlockFragmentActivity activity, int levelIndex) {
		super(activity);
		this.activity = activity;
		this.levelIndex = levelIndex; 
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_question_level_finish_dialog);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.questionFinishLevelTextView = (TextView)findViewById(R.id.questionFinishLevelTextView);
		this.playImageButton   	   		 = (ImageButton)findViewById(R.id.playImageButton);
		this.replayImageButton   		 = (ImageButton)findViewById(R.id.replayImageButton);
		this.percentTextView   		 	 = (TextView)findViewById(R.id.percentTextView);
		// The layout's text holds a "{level}" placeholder that is replaced with the level's name.
		String levelTitle = questionFinishLevelTextView.getText().toString();
		levelTitle = levelTitle.replace("{level}", QuizContentProvider.getQuiz().getLevels().get(levelIndex).getName());
		
		questionFinishLevelTextView.setText(levelTitle);
		
		playImageButton   .setOnClickListener(this);
		replayImageButton .setOnClickListener(this);
		
		
		// Shows the percent already saved on the level, which is the best of the old and new
		// results.
		percentTextView.setText( String.valueOf( QuizContentProvider.getQuiz().getLevels().get(levelIndex).getPercent() ));
		
		// A transparent window background lets the layout's own background show through.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	}
	private void closeDialog(){
		super.dismiss();
	}

	@Override
	public void onClick(View button) {
		
		// Ids other than the two buttons are ignored.
		switch (button.getId()) {
		case R.id.playImageButton:
			loadMainFragment();
			closeDialog();			
			break;
		case R.id.replayImageButton:
			reload();
			closeDialog();			
			break;
		}
	}
			
    /**
     * Starts the level again at question 0 and resets the shared correct-answer count to 0.
     */
    private void reload(){
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		FragmentQuestion fragmentQuestion = new FragmentQuestion();
		fragmentQuestion.setLevelAndQuestion(levelIndex, 0,0);
		ft.replace(R.id.containerFrameLayout,  fragmentQuestion,FragmentQuestion.FRAGMENT_TAG);
		ft.commit(); 			    	
    }
	
    private void loadMainFragment(){
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		FragmentMenu fragmentMenu = new FragmentMenu();
		// Passes true to forceLoadMain on the new menu fragment before it is shown.
		fragmentMenu.forceLoadMain(true);
		ft.replace(R.id.containerFrameLayout,  fragmentMenu,FragmentMenu.FRAGMENT_TAG);
		ft.commit(); 

    }
	
	@Override
	public void show() {
		super.show();
	}

}
