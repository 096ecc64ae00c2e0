/*
 * Holds the correct, wrong and unanswered counts as observable values that outlive a fragment's
 * view when fetched from the activity, as ResultFragment does. Each setter pushes its int through
 * setValue, which must run on the main thread, and each getter's LiveData holds null until its
 * setter runs.
 */
package com.quaroren.quizappturk.quiz;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class QuizResultViewModel extends ViewModel {
    private MutableLiveData<Integer> correct = new MutableLiveData<>();
    private MutableLiveData<Integer> wrong = new MutableLiveData<>();
    private MutableLiveData<Integer> unanswered = new MutableLiveData<>();

    public MutableLiveData<Integer> getCorrect(){
        return correct;
    }

    public void setCorrect(int correct){
        this.correct.setValue(correct);
    }

    public MutableLiveData<Integer> getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong.setValue(wrong);
    }

    public MutableLiveData<Integer> getUnanswered() {
        return unanswered;
    }

    public void setUnanswered(int unanswered) {
        this.unanswered.setValue(unanswered);
    }
}
