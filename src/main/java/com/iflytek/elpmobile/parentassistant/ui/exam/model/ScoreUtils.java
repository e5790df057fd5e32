/*
 * Formats a score and maps values to letter levels using fixed thresholds.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

public class ScoreUtils {
    public static String formatScore(float score) {
        // Prints whole values without a decimal part: 85.0f gives "85", and 85.5f gives "85.5".
        if (Math.abs(score - (int) score) < 0.0000001) {
            return "" + (int) score;
        } else {
            return "" + score;
        }
    }

    public static String gradeLevel(float score, float get) {
        // A zero or negative divisor returns "--" instead of dividing. Otherwise 86 of 100 is
        // 0.86, grade "A", and 65 of 100 gives "C".
        if (get <= 0) {
            return "--";
        }
        float grade = score / get;
        if (grade >= 0.85F) {
            return "A";
        } else if (grade >= 0.7F) {
            return "B";
        } else if (grade >= 0.6F) {
            return "C";
        } else {
            return "D";
        }
    }

    public static String difficultyLevel(float get) {
        // Upper bounds are inclusive: 25 gives "A", and 25.5 gives "B".
        if (get <= 25) {
            return "A";
        } else if (get <= 50) {
            return "B";
        } else if (get <= 75) {
            return "C";
        } else {
            return "D";
        }
    }
}
