/*
 * Holds one answer's text and a flag exposed as getIsAnswer. The two-argument constructor leaves
 * id at its default of 0.
 */
package com.welriren.capitalsquiz.quiz;

public class QuizAnswer {
    private int id;
    private String body;
    private boolean isAnwer;


    public QuizAnswer(String body, boolean isAnwer) {
        this.body = body;
        this.isAnwer = isAnwer;
    }

    public QuizAnswer(int id, String body, boolean isAnwer) {
        this.id = id;
        this.body = body;
        this.isAnwer = isAnwer;
    }

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public boolean getIsAnswer() {
        return isAnwer;
    }
}
