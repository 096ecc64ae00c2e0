package com.quaroren.quizappturk.quiz;

/**
 * Firestore model of a "categories/<id>/quizzes/<quiz_id>/questions" document; the fields are
 * named as the document keys, and answer holds the text of the right option.
 */
public class QuestionModel {

    private String question;
    private String option_a;
    private String option_b;
    private String option_c;
    private String answer;

    public QuestionModel() {
    }

    public String getQuestion() {
        return question;
    }

    public String getOption_a() {
        return option_a;
    }

    public String getOption_b() {
        return option_b;
    }

    public String getOption_c() {
        return option_c;
    }

    public String getAnswer() {
        return answer;
    }
}
