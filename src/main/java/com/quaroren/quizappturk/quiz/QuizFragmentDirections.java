/*
 * Builds the navigation request that carries a finished quiz's three counts to the result screen.
 * The static factory creates an action object whose map gets "correct", "wrong" and "unanswered"
 * at construction, so every key is present from the start, and the setters only replace values and
 * return the same object for chaining. The navigation controller takes getActionId to pick the
 * destination and getArguments for the Bundle, which ResultFragmentArgs.fromBundle reads back
 * under the same key names.
 */
package com.quaroren.quizappturk.quiz;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.quaroren.quizappturk.R;

import java.util.HashMap;

@SuppressWarnings("unused")
public class QuizFragmentDirections {
  private QuizFragmentDirections() {
  }

  /**
   * All three counts are required here, so an action made through this factory never lacks a key.
   */
  public static ActionQuizFragmentToResultFragment actionQuizFragmentToResultFragment(int correct,
      int wrong, int unanswered) {
    return new ActionQuizFragmentToResultFragment(correct, wrong, unanswered);
  }

  public static class ActionQuizFragmentToResultFragment implements NavDirections {
    /**
     * Keyed by argument name and holding boxed Integers; each getter unboxes with an int cast, so
     * every key must hold an Integer.
     */
    private final HashMap arguments = new HashMap();

    private ActionQuizFragmentToResultFragment(int correct, int wrong, int unanswered) {
      this.arguments.put("correct", correct);
      this.arguments.put("wrong", wrong);
      this.arguments.put("unanswered", unanswered);
    }

    public ActionQuizFragmentToResultFragment setCorrect(int correct) {
      this.arguments.put("correct", correct);
      return this;
    }

    public ActionQuizFragmentToResultFragment setWrong(int wrong) {
      this.arguments.put("wrong", wrong);
      return this;
    }

    public ActionQuizFragmentToResultFragment setUnanswered(int unanswered) {
      this.arguments.put("unanswered", unanswered);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Copies each present count into a fresh Bundle as an int under its own name; because the
      // constructor sets all three, the Bundle carries every key that fromBundle demands.
      Bundle __result = new Bundle();
      if (arguments.containsKey("correct")) {
        int correct = (int) arguments.get("correct");
        __result.putInt("correct", correct);
      }
      if (arguments.containsKey("wrong")) {
        int wrong = (int) arguments.get("wrong");
        __result.putInt("wrong", wrong);
      }
      if (arguments.containsKey("unanswered")) {
        int unanswered = (int) arguments.get("unanswered");
        __result.putInt("unanswered", unanswered);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The same fixed resource id for every instance, so this check never tells two instances
      // apart.
      return R.id.action_quizFragment_to_resultFragment;
    }

    @SuppressWarnings("unchecked")
    public int getCorrect() {
      return (int) arguments.get("correct");
    }

    @SuppressWarnings("unchecked")
    public int getWrong() {
      return (int) arguments.get("wrong");
    }

    @SuppressWarnings("unchecked")
    public int getUnanswered() {
      return (int) arguments.get("unanswered");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionQuizFragmentToResultFragment that = (ActionQuizFragmentToResultFragment) object;
      // Two actions match only when each key is present in both or absent in both and every count
      // agrees.
      if (arguments.containsKey("correct") != that.arguments.containsKey("correct")) {
        return false;
      }
      if (getCorrect() != that.getCorrect()) {
        return false;
      }
      if (arguments.containsKey("wrong") != that.arguments.containsKey("wrong")) {
        return false;
      }
      if (getWrong() != that.getWrong()) {
        return false;
      }
      if (arguments.containsKey("unanswered") != that.arguments.containsKey("unanswered")) {
        return false;
      }
      if (getUnanswered() != that.getUnanswered()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // For counts 1, 2 and 3 the running value is ((31 + 1) * 31 + 2) * 31 + 3 = 30817 before the
      // last step multiplies by 31 and adds the action id.
      int result = 1;
      result = 31 * result + getCorrect();
      result = 31 * result + getWrong();
      result = 31 * result + getUnanswered();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionQuizFragmentToResultFragment(actionId=" + getActionId() + "){"
          + "correct=" + getCorrect()
          + ", wrong=" + getWrong()
          + ", unanswered=" + getUnanswered()
          + "}";
    }
  }
}
