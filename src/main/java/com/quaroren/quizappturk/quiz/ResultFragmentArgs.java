/*
 * Reads and writes the three counts the result screen receives. fromBundle checks each required
 * key and copies it into a private map, toBundle writes the map back out under the same names, and
 * the getters unbox from that map. The Builder starts from existing args or from three counts,
 * lets a caller change them, and builds a new instance holding its own copy of the entries, so
 * later builder edits do not reach instances already built.
 */
package com.quaroren.quizappturk.quiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class ResultFragmentArgs implements NavArgs {
  /**
   * Keys are argument names and values are boxed Integers; the int casts in the getters rely on
   * that.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by fromBundle, which fills the map itself.
   */
  private ResultFragmentArgs() {
  }

  private ResultFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so this instance does not share its map with the builder that
    // made it.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ResultFragmentArgs fromBundle(Bundle bundle) {
    ResultFragmentArgs __result = new ResultFragmentArgs();
    // Sets the loader the Bundle uses if it must rebuild parcelled objects; the three values read
    // here are plain ints.
    bundle.setClassLoader(ResultFragmentArgs.class.getClassLoader());
    // Keys are checked in the order correct, wrong, unanswered, and the first missing one ends
    // parsing with an exception naming it; extra keys in the bundle are ignored.
    if (bundle.containsKey("correct")) {
      int correct;
      correct = bundle.getInt("correct");
      __result.arguments.put("correct", correct);
    } else {
      throw new IllegalArgumentException("Required argument \"correct\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("wrong")) {
      int wrong;
      wrong = bundle.getInt("wrong");
      __result.arguments.put("wrong", wrong);
    } else {
      throw new IllegalArgumentException("Required argument \"wrong\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("unanswered")) {
      int unanswered;
      unanswered = bundle.getInt("unanswered");
      __result.arguments.put("unanswered", unanswered);
    } else {
      throw new IllegalArgumentException("Required argument \"unanswered\" is missing and does not have an android:defaultValue");
    }
    return __result;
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

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    // Inverse of fromBundle: the Bundle built from parsed args holds all three ints and parses
    // back to an equal object.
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ResultFragmentArgs that = (ResultFragmentArgs) object;
    // Args match only when each key is present in both or absent in both and the counts agree.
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
    return true;
  }

  @Override
  public int hashCode() {
    // For counts 1, 2 and 3 this yields ((31 + 1) * 31 + 2) * 31 + 3 = 30817.
    int result = 1;
    result = 31 * result + getCorrect();
    result = 31 * result + getWrong();
    result = 31 * result + getUnanswered();
    return result;
  }

  @Override
  public String toString() {
    return "ResultFragmentArgs{"
        + "correct=" + getCorrect()
        + ", wrong=" + getWrong()
        + ", unanswered=" + getUnanswered()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ResultFragmentArgs original) {
      // Copies the original's entries, so editing the builder leaves the original args unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(int correct, int wrong, int unanswered) {
      this.arguments.put("correct", correct);
      this.arguments.put("wrong", wrong);
      this.arguments.put("unanswered", unanswered);
    }

    public ResultFragmentArgs build() {
      ResultFragmentArgs result = new ResultFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCorrect(int correct) {
      this.arguments.put("correct", correct);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setWrong(int wrong) {
      this.arguments.put("wrong", wrong);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setUnanswered(int unanswered) {
      this.arguments.put("unanswered", unanswered);
      return this;
    }

    /**
     * Reads a value back from the builder; args from fromBundle hold all three keys and the count
     * constructor sets all three, so the unboxing cast finds an Integer.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getCorrect() {
      return (int) arguments.get("correct");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getWrong() {
      return (int) arguments.get("wrong");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getUnanswered() {
      return (int) arguments.get("unanswered");
    }
  }
}
