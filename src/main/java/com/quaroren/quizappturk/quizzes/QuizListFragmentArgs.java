/*
 * Holds the one required string argument, "categoryId", for the quiz list screen in a map keyed by
 * argument name. fromBundle throws IllegalArgumentException when the key is missing or its value
 * is null, and toBundle writes the value back under the same key. The Builder starts from an id or
 * from an existing instance, and each build copies its map into a new instance. Equality and hash
 * depend on the id alone.
 */
package com.quaroren.quizappturk.quizzes;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class QuizListFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. Its only key is "categoryId".
   */
  private final HashMap arguments = new HashMap();

  private QuizListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private QuizListFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static QuizListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    QuizListFragmentArgs __result = new QuizListFragmentArgs();
    // Lets the bundle unparcel its values with this class's loader before any key is read.
    bundle.setClassLoader(QuizListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("categoryId")) {
      String categoryId;
      categoryId = bundle.getString("categoryId");
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("categoryId", categoryId);
    } else {
      // Thrown because the argument has no default to fall back on.
      throw new IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCategoryId() {
    return (String) arguments.get("categoryId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("categoryId")) {
      String categoryId = (String) arguments.get("categoryId");
      __result.putString("categoryId", categoryId);
    }
    return __result;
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
    QuizListFragmentArgs that = (QuizListFragmentArgs)object;
    // Compares whether each side has the key first, then the values, counting two null ids as
    // equal.
    if (arguments.containsKey("categoryId") != that.arguments.containsKey("categoryId")) {
      return false;
    }
    if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: with no id the result is 31 * 1 + 0 = 31. Otherwise it is 31 plus the id string's
    // hash, with int overflow wrapping around.
    result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "QuizListFragmentArgs{"
        + "categoryId=" + getCategoryId()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull QuizListFragmentArgs original) {
        // Copies the original's entries, so setting values on the builder leaves the original
        // unchanged.
        this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
    }

    @NonNull
    public QuizListFragmentArgs build() {
      // The constructor copies the builder's map, so later setCategoryId calls on the builder do
      // not reach instances already built.
      QuizListFragmentArgs result = new QuizListFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCategoryId(@NonNull String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCategoryId() {
      return (String) arguments.get("categoryId");
    }
  }
}
