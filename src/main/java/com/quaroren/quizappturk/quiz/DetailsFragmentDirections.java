/*
 * The static factory checks both values and stores them in a map. NavController then calls
 * getActionId to find the destination and getArguments to build the Bundle, which
 * QuizFragmentArgs.fromBundle reads on the quiz screen. The arguments use the same keys, "quiz"
 * and "categoryId", as the details screen's own arguments.
 */
package com.quaroren.quizappturk.quiz;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.quaroren.quizappturk.R;
import com.quaroren.quizappturk.quizzes.QuizListModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation action leaving the details screen: the quiz screen, with the quiz and categoryId.
 */
public class DetailsFragmentDirections {
  private DetailsFragmentDirections() {
  }

  @NonNull
  public static ActionDetailsFragmentToQuizFragment actionDetailsFragmentToQuizFragment(
      @NonNull QuizListModel quiz, @NonNull String categoryId) {
    return new ActionDetailsFragmentToQuizFragment(quiz, categoryId);
  }

  public static class ActionDetailsFragmentToQuizFragment implements NavDirections {
    /**
     * Filled only by the constructor, which always puts both keys.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionDetailsFragmentToQuizFragment(@NonNull QuizListModel quiz,
        @NonNull String categoryId) {
      // Both checks enforce the @NonNull annotations at run time, so a null value fails here
      // rather than on the next screen.
      if (quiz == null) {
        throw new IllegalArgumentException("Argument \"quiz\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("quiz", quiz);
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("quiz")) {
        QuizListModel quiz = (QuizListModel) arguments.get("quiz");
        // The quiz goes into the Bundle as a Parcelable when QuizListModel implements Parcelable.
        if (Parcelable.class.isAssignableFrom(QuizListModel.class) || quiz == null) {
          __result.putParcelable("quiz", (Parcelable) Parcelable.class.cast(quiz));
        } else if (Serializable.class.isAssignableFrom(QuizListModel.class)) {
          // Otherwise the quiz falls back to Serializable. A class that is neither throws
          // UnsupportedOperationException when the Bundle is built, not when the action is
          // created.
          __result.putSerializable("quiz", (Serializable) Serializable.class.cast(quiz));
        } else {
          throw new UnsupportedOperationException(QuizListModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("categoryId")) {
        String categoryId = (String) arguments.get("categoryId");
        // Always a non-null string here, since the constructor rejects null.
        __result.putString("categoryId", categoryId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Must match the action in the navigation graph, which decides the destination.
      return R.id.action_detailsFragment_to_quizFragment;
    }
  }
}
