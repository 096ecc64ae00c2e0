/*
 * Holds the single required documentUrl navigation argument in a map keyed by its name and
 * converts it to and from a Bundle. fromBundle checks that the key is present and the value
 * non-null, and the Builder applies the same non-null check whenever the value is set. build
 * copies the Builder's map into a new args object. equals and hashCode use only the URL, so two
 * args objects with the same URL are interchangeable.
 */
package com.quaroren.quizappturk.document;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DocumentViewFragmentArgs implements NavArgs {
  /**
   * Map keyed by argument name; documentUrl is the only key used.
   */
  private final HashMap arguments = new HashMap();

  private DocumentViewFragmentArgs() {
  }

  /**
   * The map is copied, so later Builder changes do not affect an object already built.
   */
  private DocumentViewFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DocumentViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DocumentViewFragmentArgs __result = new DocumentViewFragmentArgs();
    // The class loader is set before reading so the bundle can unparcel its values with this app's
    // classes.
    bundle.setClassLoader(DocumentViewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("documentUrl")) {
      String documentUrl;
      documentUrl = bundle.getString("documentUrl");
      if (documentUrl == null) {
        throw new IllegalArgumentException("Argument \"documentUrl\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("documentUrl", documentUrl);
    } else {
      // A bundle without the key is rejected, because the argument has no default value.
      throw new IllegalArgumentException("Required argument \"documentUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDocumentUrl() {
    // Every construction path shown puts this key, so this returns the URL that was passed in.
    return (String) arguments.get("documentUrl");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when present, so a round trip through fromBundle gives back the same
    // URL.
    if (arguments.containsKey("documentUrl")) {
      String documentUrl = (String) arguments.get("documentUrl");
      __result.putString("documentUrl", documentUrl);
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
    DocumentViewFragmentArgs that = (DocumentViewFragmentArgs)object;
    // Key presence is compared first, then the values, with null counted as equal to null.
    if (arguments.containsKey("documentUrl") != that.arguments.containsKey("documentUrl")) {
      return false;
    }
    if (getDocumentUrl() != null ? !getDocumentUrl().equals(that.getDocumentUrl()) : that.getDocumentUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With result starting at 1, this yields 31 plus the URL's hash, or 31 when the URL is null.
    result = 31 * result + (getDocumentUrl() != null ? getDocumentUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DocumentViewFragmentArgs{"
        + "documentUrl=" + getDocumentUrl()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * The original's map is copied, so edits made through this Builder leave the original
     * unchanged.
     */
    public Builder(DocumentViewFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String documentUrl) {
      if (documentUrl == null) {
        throw new IllegalArgumentException("Argument \"documentUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("documentUrl", documentUrl);
    }

    @NonNull
    public DocumentViewFragmentArgs build() {
      // Each build creates a new object with its own copy of the current map.
      DocumentViewFragmentArgs result = new DocumentViewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setDocumentUrl(@NonNull String documentUrl) {
      if (documentUrl == null) {
        throw new IllegalArgumentException("Argument \"documentUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("documentUrl", documentUrl);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDocumentUrl() {
      return (String) arguments.get("documentUrl");
    }
  }
}
