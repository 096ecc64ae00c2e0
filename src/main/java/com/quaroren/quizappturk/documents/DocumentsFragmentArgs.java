/*
 * Holds the navigation arguments of the documents screen: one required, non-null string,
 * categoryId, kept in a map under that key. fromBundle checks a Bundle and unpacks it into an
 * instance, and toBundle packs it back under the same key. Builder creates new instances or copies
 * existing ones. equals and hashCode depend only on that one value.
 */
package com.quaroren.quizappturk.documents;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DocumentsFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the only key used is "categoryId".
   */
  private final HashMap arguments = new HashMap();

  private DocumentsFragmentArgs() {
  }

  /**
   * Copies the map, so a Builder changed after build does not alter the instance it built.
   */
  private DocumentsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static DocumentsFragmentArgs fromBundle(Bundle bundle) {
    DocumentsFragmentArgs __result = new DocumentsFragmentArgs();
    // Lets the bundle unmarshal its values with this app's class loader before they are read.
    bundle.setClassLoader(DocumentsFragmentArgs.class.getClassLoader());
    // A missing key and a null value both end in IllegalArgumentException, since categoryId has no
    // default value.
    if (bundle.containsKey("categoryId")) {
      String categoryId;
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
  public String getCategoryId() {
    return (String) arguments.get("categoryId");
  }

  @SuppressWarnings("unchecked")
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
    DocumentsFragmentArgs that = (DocumentsFragmentArgs) object;
    if (arguments.containsKey("categoryId") != that.arguments.containsKey("categoryId")) {
      return false;
    }
    // Null-safe comparison: two null ids count as equal, while a null id never equals a non-null
    // one.
    if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a single argument this gives 31 plus the id's hash, or exactly 31 for a null id.
    result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DocumentsFragmentArgs{"
        + "categoryId=" + getCategoryId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's map, so changing the builder leaves the
     * original untouched.
     */
    public Builder(DocumentsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
    }

    @NonNull
    public DocumentsFragmentArgs build() {
      DocumentsFragmentArgs result = new DocumentsFragmentArgs(arguments);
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
