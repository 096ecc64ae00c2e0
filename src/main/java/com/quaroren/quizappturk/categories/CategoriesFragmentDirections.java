/*
 * Builds the navigation directions for the three actions that leave the categories screen. The
 * chat action carries no arguments and is a bare action id. The list and documents actions each
 * carry a required categoryId, held in a small map and turned into a Bundle only when navigation
 * asks for arguments. Both argument classes reject a null categoryId, and they compare and hash by
 * that id and the action id.
 */
package com.quaroren.quizappturk.categories;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.quaroren.quizappturk.R;

import java.util.HashMap;

public class CategoriesFragmentDirections {
  private CategoriesFragmentDirections() {
  }

  /**
   * Returns the concrete type, not NavDirections, so callers can still call setCategoryId before
   * navigating.
   */
  @NonNull
  public static ActionCategoriesFragmentToListFragment actionCategoriesFragmentToListFragment(
      @NonNull String categoryId) {
    return new ActionCategoriesFragmentToListFragment(categoryId);
  }

  @NonNull
  public static NavDirections actionCategoriesFragmentToChatFragment() {
    return new ActionOnlyNavDirections(R.id.action_categoriesFragment_to_chatFragment);
  }

  @NonNull
  public static ActionCategoriesFragmentToDocumentsFragment actionCategoriesFragmentToDocumentsFragment(
      @NonNull String categoryId) {
    return new ActionCategoriesFragmentToDocumentsFragment(categoryId);
  }

  /**
   * Direction to the list screen; its arguments are a map holding only "categoryId".
   */
  public static class ActionCategoriesFragmentToListFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCategoriesFragmentToListFragment(@NonNull String categoryId) {
      // The annotation does not stop a null at runtime, so the check fails fast with
      // IllegalArgumentException instead of putting a null into the map.
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCategoriesFragmentToListFragment setCategoryId(@NonNull String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changing it does not touch this object. The id is
      // always present, since the constructor requires it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("categoryId")) {
        String categoryId = (String) arguments.get("categoryId");
        __result.putString("categoryId", categoryId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_categoriesFragment_to_listFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCategoryId() {
      return (String) arguments.get("categoryId");
    }

    /**
     * Two directions are equal when they are the same class, both have or both lack the key, hold
     * equal ids and share the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCategoriesFragmentToListFragment that = (ActionCategoriesFragmentToListFragment) object;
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
      // For an id whose String hashCode is 97, result goes 1 → 31·1 + 97 = 128 → 31·128 + actionId
      // = 3968 + actionId.
      int result = 1;
      result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCategoriesFragmentToListFragment(actionId=" + getActionId() + "){"
          + "categoryId=" + getCategoryId()
          + "}";
    }
  }

  /**
   * Same structure and rules as the list-screen class, but it targets the documents action id.
   */
  public static class ActionCategoriesFragmentToDocumentsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCategoriesFragmentToDocumentsFragment(@NonNull String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCategoriesFragmentToDocumentsFragment setCategoryId(@NonNull String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Like the list-screen version: it copies the required "categoryId" into a new Bundle on
      // each call.
      Bundle __result = new Bundle();
      if (arguments.containsKey("categoryId")) {
        String categoryId = (String) arguments.get("categoryId");
        __result.putString("categoryId", categoryId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_categoriesFragment_to_documentsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCategoryId() {
      return (String) arguments.get("categoryId");
    }

    /**
     * Equality follows the same rules as the list-screen class, so two objects with the same id
     * but of different classes are never equal.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCategoriesFragmentToDocumentsFragment that = (ActionCategoriesFragmentToDocumentsFragment) object;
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

    /**
     * The same 31-based mix of id hash and action id as the list-screen class.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCategoriesFragmentToDocumentsFragment(actionId=" + getActionId() + "){"
          + "categoryId=" + getCategoryId()
          + "}";
    }
  }
}
