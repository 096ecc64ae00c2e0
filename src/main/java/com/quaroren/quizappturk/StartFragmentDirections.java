/*
 * Builds the navigation directions for the two actions that leave the start screen. Each factory
 * wraps one action id with no arguments, and the private constructor keeps the class from being
 * instantiated.
 */
package com.quaroren.quizappturk;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class StartFragmentDirections {
  private StartFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionStartFragmentToCategoriesFragment() {
    return new ActionOnlyNavDirections(R.id.action_startFragment_to_categoriesFragment);
  }

  @NonNull
  public static NavDirections actionStartFragmentToBillingFragment() {
    return new ActionOnlyNavDirections(R.id.action_startFragment_to_billingFragment);
  }
}
