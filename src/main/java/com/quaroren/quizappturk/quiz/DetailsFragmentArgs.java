/*
 * fromBundle is the only way to create an instance. It checks the Bundle for both keys, throws
 * IllegalArgumentException when a key is missing or its value is null, and copies the values into
 * the map that the two getters read. Because the checks run once there, the getters return the
 * values without checking again.
 */
package com.quaroren.quizappturk.quiz;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.quaroren.quizappturk.quizzes.QuizListModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments of DetailsFragment; quiz and categoryId are required and never null.
 */
public class DetailsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private DetailsFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DetailsFragmentArgs __result = new DetailsFragmentArgs();
    // The class loader is set so that the Bundle can unparcel QuizListModel, which is one of the
    // app's own classes.
    bundle.setClassLoader(DetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("quiz")) {
      QuizListModel quiz;
      // This check depends only on the class, not on the value. The first branch is taken when
      // QuizListModel is Parcelable or Serializable.
      if (Parcelable.class.isAssignableFrom(QuizListModel.class) || Serializable.class.isAssignableFrom(QuizListModel.class)) {
        // bundle.get returns whatever was stored under the key. A value of another type fails this
        // cast with ClassCastException.
        quiz = (QuizListModel) bundle.get("quiz");
      } else {
        throw new UnsupportedOperationException(QuizListModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (quiz == null) {
        throw new IllegalArgumentException("Argument \"quiz\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("quiz", quiz);
    } else {
      throw new IllegalArgumentException("Required argument \"quiz\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("categoryId")) {
      String categoryId;
      // getString returns null both for a stored null and for a value of another type, and both
      // cases end in the exception below.
      categoryId = bundle.getString("categoryId");
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("categoryId", categoryId);
    } else {
      throw new IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue");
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
}
