/*
 * Turns each QuizLevel in the list it is given into one row of the level list, showing the level's
 * name and its percent followed by a percent sign.
 */
package com.welriren.capitalsquiz.fragment.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welriren.capitalsquiz.R;
import com.welriren.capitalsquiz.quiz.QuizLevel;

import java.util.ArrayList;

/**
 * Level list rows: the level's name and its best percent.
 */
public class FragmentMainLevelListViewAdapter extends ArrayAdapter<QuizLevel> {

	private LayoutInflater inflater;

	/**
	 * Resource id 0 is never read, because getView inflates the row layout itself; ArrayAdapter
	 * keeps the list passed in and serves its items to getItem.
	 */
	public FragmentMainLevelListViewAdapter( Context context, ArrayList<QuizLevel> levels ) {
		super( context, 0, levels );
		this.inflater = LayoutInflater.from( context );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		// A recycled row is reused when the list view offers one, and a new row is inflated only
		// otherwise; attachToRoot is false so that the list view attaches the row.
		View view = convertView;
		if ( view == null ) {
			view = inflater.inflate( R.layout.fragment_main_level_list_view_item, parent, false );
		}

		// A level holding percent 66 shows as "66%".
		QuizLevel level = getItem( position );
		( (TextView) view.findViewById( R.id.levelNameTextView ) ).setText( level.getName() );
		( (TextView) view.findViewById( R.id.levelPercentTextView ) ).setText( level.getPercent() + "%" );

		return view;
	}
}
