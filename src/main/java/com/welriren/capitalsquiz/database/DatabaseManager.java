/*
 * Reads quiz levels, a level's questions and a question's answers from the SQLite database into
 * model lists, and writes back a level's score percentage. Each of the four data methods gets the
 * database from the one Database helper, runs a single query or update, then closes the cursor and
 * database before returning. Because of that, no connection is held between calls, and the
 * returned lists stay usable afterwards. Questions link to levels through level_id and answers
 * link to questions through question_id, so callers walk from levels to questions to answers.
 */
package com.welriren.capitalsquiz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welriren.capitalsquiz.quiz.QuizAnswer;
import com.welriren.capitalsquiz.quiz.QuizLevel;
import com.welriren.capitalsquiz.quiz.QuizQuestion;

import java.util.ArrayList;

public class DatabaseManager {
	
	private static String TABLE_LEVELS		= "levels";
	private static String TABLE_QUESTIONS	= "questions";
	private static String TABLE_ANSWERS		= "answers";
	
	private Database db;
	
	public DatabaseManager ( Context context, String databaseName, String databasePath ) {
		db = new Database( context, databaseName, databasePath );
	}

	public ArrayList<QuizLevel> getQuizLevels () {
		ArrayList<QuizLevel> levels			= new ArrayList<QuizLevel>();
		// The column order here fixes the cursor indexes read below: 0 is id, 1 is name and 2 is
		// percent.
		String[]			queryColumns	= { "id", "name", "percent" };
		SQLiteDatabase		database		= db.getReadableDatabase();
		// The query has no selection, grouping or ordering, so every level row comes back in
		// whatever order SQLite returns.
		Cursor				c				= database.query(TABLE_LEVELS, queryColumns, null, null, null, null, null );
		
		// moveToFirst is false on an empty result, so the loop is skipped and an empty list is
		// returned rather than null.
		if ( c.moveToFirst() ) {
			do {
				int 		id 			= c.getInt( 0 );
				String 		name 		= c.getString( 1 );
				int 		percent		= c.getInt( 2 );
				QuizLevel 	quizLevel	= new QuizLevel( id, name, percent );
				
				levels.add( quizLevel );
			} while ( c.moveToNext() );
		}
		
		c.close();
		database.close();
		
		return levels;
	}
	
	public ArrayList<QuizQuestion> getQuestionsByLevelId ( int levelId ) {
		ArrayList<QuizQuestion>	questions		= new ArrayList<QuizQuestion>();
		String[]				queryColumns	= { "id", "body" };
		String[]				queryParams		= { String.valueOf( levelId ) };
		SQLiteDatabase			database		= db.getReadableDatabase();
		// The level id is bound as a ? argument instead of being joined into the selection string.
		Cursor					c				= database.query( TABLE_QUESTIONS, queryColumns, "level_id=?", queryParams, null, null, null );
		
		if ( c.moveToFirst() ) {
			do {
				int 			id 				= c.getInt( 0 );
				String 			body 			= c.getString( 1 );
				QuizQuestion	quizQuestion	= new QuizQuestion( id, body );
				
				questions.add( quizQuestion );
			} while ( c.moveToNext() );
		}
		
		c.close();
		database.close();
		
		return questions;
	}

	public ArrayList<QuizAnswer> getAnswersByQuestionId ( int questionId ) {
		ArrayList<QuizAnswer>	answers			= new ArrayList<QuizAnswer>();
		String[]				queryColumns	= { "id", "body", "is_answer" };
		String[]				queryParams		= { String.valueOf( questionId ) };
		SQLiteDatabase			database		= db.getReadableDatabase();
		Cursor					c				= database.query( TABLE_ANSWERS, queryColumns, "question_id=?", queryParams, null, null, null );
		
		if ( c.moveToFirst() ) {
			do {
				int 		id  		= c.getInt( 0 );
				String 		body 		= c.getString( 1 );
				int 		is_answer	= c.getInt( 2 );
				boolean 	isAnswer 	= false;

				// Only a stored 1 marks the correct answer; 0 or any other number maps to false.
				if ( is_answer == 1 ) {
					isAnswer = true;
				}
				
				QuizAnswer quizAnswer = new QuizAnswer( id, body, isAnswer );
				
				answers.add( quizAnswer );
			} while( c.moveToNext() );
		}
		
		c.close();
		database.close();
		
		return answers;
	}
	
	/**
	 * Stores the percent for the level with this id after clamping it to 0..100. For example, 130
	 * is saved as 100 and -5 as 0. Returns false when no row matched.
	 */
	public boolean updateLevelPercent( int id, int percent ) {
		boolean 		statement 		= true;
		int				percentTmp		= percent;
		
		if ( percentTmp > 100 ) {
			percentTmp = 100;
		}
		
		// Clamp negative percent to 0
		if ( percentTmp < 0 ) {
			percentTmp = 0;
		}

		// Open readable database
		SQLiteDatabase database = db.getReadableDatabase();
		
		String[] 		params 			= { String.valueOf( id ) };
		ContentValues 	values 			= new ContentValues();
		values.put( "percent", percentTmp );
		
		int affectedRows = database.update( TABLE_LEVELS, values, "id=?", params );
		

		// update returns the count of changed rows, so 0 means no level has this id.
		if ( affectedRows <= 0 ) {
			statement = false;
		}
		
		database.close();
		
		return statement;
	}
}
