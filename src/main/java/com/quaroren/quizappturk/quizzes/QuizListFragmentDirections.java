/*
 * Describes the two navigation actions leaving the quiz list: to details, with a required quiz and
 * category id, and to billing, with no arguments. The details action keeps both values in a map
 * and rejects a null for either with IllegalArgumentException. getArguments turns the map into a
 * Bundle, writing the quiz as Parcelable or Serializable depending on which of them QuizListModel
 * implements. Its equality and hash cover the quiz, the category id and the action id.
 */
package com.quaroren.quizappturk.quizzes;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.quaroren.quizappturk.R;

import java.io.Serializable;
import java.util.HashMap;

public class QuizListFragmentDirections {
  private QuizListFragmentDirections() {
  }

  @NonNull
  public static ActionListFragmentToDetailsFragment actionListFragmentToDetailsFragment(
      @NonNull QuizListModel quiz, @NonNull String categoryId) {
    return new ActionListFragmentToDetailsFragment(quiz, categoryId);
  }

  @NonNull
  public static NavDirections actionListFragmentToBillingFragment() {
    // Carries only the action id, with an empty argument set.
    return new ActionOnlyNavDirections(R.id.action_listFragment_to_billingFragment);
  }

  public static class ActionListFragmentToDetailsFragment implements NavDirections {
    /**
     * Raw map keyed by "quiz" and "categoryId". Both are set in the constructor and can never hold
     * null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionListFragmentToDetailsFragment(@NonNull QuizListModel quiz,
        @NonNull String categoryId) {
      // The checks run in order, so a null quiz throws before categoryId is looked at.
      if (quiz == null) {
        throw new IllegalArgumentException("Argument \"quiz\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("quiz", quiz);
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionListFragmentToDetailsFragment setQuiz(@NonNull QuizListModel quiz) {
      if (quiz == null) {
        throw new IllegalArgumentException("Argument \"quiz\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("quiz", quiz);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionListFragmentToDetailsFragment setCategoryId(@NonNull String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("quiz")) {
        QuizListModel quiz = (QuizListModel) arguments.get("quiz");
        // The test is on the class, so for QuizListModel the branch is the same every time.
        // Parcelable is tried first, and a null quiz would also take this branch.
        if (Parcelable.class.isAssignableFrom(QuizListModel.class) || quiz == null) {
          __result.putParcelable("quiz", (Parcelable) Parcelable.class.cast(quiz));
        } else if (Serializable.class.isAssignableFrom(QuizListModel.class)) {
          __result.putSerializable("quiz", (Serializable) Serializable.class.cast(quiz));
        } else {
          // Reached only if QuizListModel implements neither Parcelable nor Serializable.
          throw new UnsupportedOperationException(QuizListModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("categoryId")) {
        String categoryId = (String) arguments.get("categoryId");
        __result.putString("categoryId", categoryId);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public QuizListModel getQuiz() {
      return (QuizListModel) arguments.get("quiz");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCategoryId() {
      return (String) arguments.get("categoryId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      @SuppressWarnings("unchecked")
      ActionListFragmentToDetailsFragment that = (ActionListFragmentToDetailsFragment)object;
      if (arguments.containsKey("quiz") != that.arguments.containsKey("quiz")) {
        return false;
      }
      // The quiz is compared with QuizListModel's own equals, so two separate but equal models
      // count as the same action.
      if (getQuiz() != null ? !getQuiz().equals(that.getQuiz()) : that.getQuiz() != null) {
        return false;
      }
      if (arguments.containsKey("categoryId") != that.arguments.containsKey("categoryId")) {
        return false;
      }
      if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: the hash starts at 1 and becomes 31 + quizHash, then 31 times that plus the id's
      // hash, then 31 times that plus the action id. Overflow wraps around within int.
      result = 31 * result + (getQuiz() != null ? getQuiz().hashCode() : 0);
      result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionListFragmentToDetailsFragment(actionId=" + getActionId() + "){"
          + "quiz=" + getQuiz()
          + ", categoryId=" + getCategoryId()
          + "}";
    }

    @Override
    public int getActionId() {
      // A fixed id shared by every instance, so two actions with the same quiz and category id are
      // equal.
      return R.id.action_listFragment_to_detailsFragment;
    }
  }
}
