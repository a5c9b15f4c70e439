/*
 * Holds a question's id, its text and an answer list that always starts empty. The body-only
 * constructor leaves id at 0. addAnswers appends the given answers in order, and getAnswers
 * returns the live list, so callers can change it directly.
 */
package com.welriren.capitalsquiz.quiz;

import java.util.ArrayList;

public class QuizQuestion {
    private int id;
    private String body;
    private ArrayList<QuizAnswer> answers;

    public QuizQuestion(int id, String body) {
        this.id = id;
        this.body = body;
        this.answers = new ArrayList<QuizAnswer>();
    }

    public QuizQuestion(String body) {
        this.body = body;
        this.answers = new ArrayList<QuizAnswer>();
    }

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public ArrayList<QuizAnswer> getAnswers() {
        return answers;
    }

    public void addAnswer(QuizAnswer answer) {
        this.answers.add(answer);
    }

    public void addAnswers(ArrayList<QuizAnswer> answers) {
        for(QuizAnswer answer: answers) {
            this.addAnswer(answer);
        }
    }
}
