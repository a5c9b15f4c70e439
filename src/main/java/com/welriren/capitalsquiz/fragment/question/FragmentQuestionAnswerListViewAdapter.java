/*
 * Turns each QuizAnswer in the list it is given into one row of the answer list, setting only the
 * row's text to the answer's body.
 */
package com.welriren.capitalsquiz.fragment.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.quiz.QuizAnswer;

import java.util.ArrayList;

/**
 * One row per answer; FragmentQuestion recolours a row's answerTextView once it is tapped.
 */
public class FragmentQuestionAnswerListViewAdapter extends ArrayAdapter<QuizAnswer> {

	private LayoutInflater inflater;

	/**
	 * Resource id 0 is never read, because getView inflates the row layout itself.
	 */
	public FragmentQuestionAnswerListViewAdapter(Context context, ArrayList<QuizAnswer> answers) {
		super(context, 0, answers);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its text is set here, so any background or text
		// colour set on it elsewhere is not reset by this method.
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_question_answer_list_view_item, parent, false);
		}

		((TextView)view.findViewById(R.id.answerTextView)).setText(getItem(position).getBody());

		return view;
	}
}
