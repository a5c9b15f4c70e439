/*
 * Modal dialog telling the player that a level is locked because the previous level has not yet
 * reached the pass percentage. The caller builds it with that previous level and calls show.
 * onCreate then fills the layout's message template by putting in the level's name and the
 * required percentage string.
 */
package com.welriren.capitalsquiz.fragment.main;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welriren.capitalsquiz.Application;
import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.quiz.QuizLevel;

public class FragmentMainCantPlayDialog extends Dialog implements android.view.View.OnClickListener {
	private QuizLevel previousLevel;
	private Button continueButton;
	private TextView messageTextView;
	
	public FragmentMainCantPlayDialog( SherlockFragmentActivity activity, QuizLevel previousLevel ) {
		super( activity );
		this.previousLevel = previousLevel;
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.fragment_main_cant_play_dialog );
		
		// Neither the back key nor a tap outside closes the dialog, so the continue button is the
		// only way out.
		setCanceledOnTouchOutside( false );
		setCancelable( false );
		
		
		// Initialize views
		this.continueButton		= (Button) findViewById( R.id.continueButton );
		this.messageTextView	= (TextView) findViewById( R.id.messageTextView );

		// Set text to message text view
		String messageTmp	= this.messageTextView.getText().toString();
		messageTmp	= messageTmp.replace( "{level}", String.valueOf( this.previousLevel.getName() ) );
		// The threshold comes from the same string resource the level list uses to decide whether
		// a level is locked.
		messageTmp	= messageTmp.replace( "{points}", Application.getStringValue( R.string.percent_needed_to_pass_level ) );
		this.messageTextView.setText( messageTmp );
		
		// Set on click listener
		this.continueButton.setOnClickListener( this );
		
		// Transparent dialog background
		getWindow().setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );
	}
	
	private void closeDialog() {
		super.dismiss();
	}
	
	@Override
	public void onClick( View button ) {
		// Clicks from any other view fall through and leave the dialog open.
		switch ( button.getId() ) {
			case R.id.continueButton:
				closeDialog();
				break;
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
}
