/*
 * Offers the single exit from the result screen, an action to the categories screen that carries
 * no arguments and is identified only by its resource id.
 */
package com.quaroren.quizappturk.quiz;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.quaroren.quizappturk.R;

public class ResultFragmentDirections {
  private ResultFragmentDirections() {
  }

  public static NavDirections actionResultFragmentToCategoriesFragment() {
    return new ActionOnlyNavDirections(R.id.action_resultFragment_to_categoriesFragment);
  }
}
