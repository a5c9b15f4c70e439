/*
 * Holds a quiz as a list of levels plus a hash string. The list passed in is stored by reference,
 * so levels added through addLevel also appear in the caller's list.
 */
package com.welriren.capitalsquiz.quiz;

import java.util.ArrayList;

public class Quiz {
    private ArrayList<QuizLevel> levels;
    private String hash;

    public Quiz(ArrayList<QuizLevel> levels, String hash) {
        this.levels = levels;
        this.hash = hash;
    }

    public Quiz(ArrayList<QuizLevel> levels) {
        this.levels = levels;
        this.hash = "";
    }

    public ArrayList<QuizLevel> getLevels() {
        return this.levels;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void addLevel(QuizLevel level) {
        this.levels.add(level);
    }

    /**
     * Scans the levels in order and returns the first whose getId matches, or null if no level
     * matches.
     */
    public QuizLevel getLevelById(int id) {
        for(QuizLevel level: this.levels) {
            if (level.getId() == id) {
                return level;
            }
        }

        return null;
    }
}
