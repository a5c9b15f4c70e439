package com.welriren.capitalsquiz.quiz;

import java.util.ArrayList;

/**
 * A level with its best percent; its questions start empty and are added as they load.
 */
public class QuizLevel {
    private int id;
    private String name;
    private int percent;
    private ArrayList<QuizQuestion> questions;

    public QuizLevel(int id, String name, int percent) {
        this.id = id;
        this.name = name;
        this.percent = percent;
        // Never null: a new level has an empty question list.
        this.questions = new ArrayList<QuizQuestion>();
    }

    public int getId() {
        return id;
    }

    /**
     * Levels are numbered by their id.
     */
    public int getLevel() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Stored unchecked; no clamp to 0 to 100.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Returns the live list, not a copy, so changes to it change the level.
     */
    public ArrayList<QuizQuestion> getQuestions() {
        return questions;
    }

    public void addQuestion(QuizQuestion question) {
        this.questions.add(question);
    }
}
