/*
 * Builds the two navigation actions that leave the documents screen. One goes to the document
 * viewer and carries a documentUrl string; the other goes to the billing screen with no arguments.
 * The viewer action keeps its URL in a map, hands it to navigation as a Bundle from getArguments,
 * and names its graph action through getActionId. Its equals and hashCode cover both the URL and
 * the action id.
 */
package com.quaroren.quizappturk.documents;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.quaroren.quizappturk.R;

import java.util.HashMap;

public class DocumentsFragmentDirections {
  /**
   * No instances; callers use only the static factory methods.
   */
  private DocumentsFragmentDirections() {
  }

  @NonNull
  public static ActionDocumentsFragmentToDocumentViewFragment actionDocumentsFragmentToDocumentViewFragment(
      @NonNull String documentUrl) {
    return new ActionDocumentsFragmentToDocumentViewFragment(documentUrl);
  }

  @NonNull
  public static NavDirections actionDocumentsFragmentToBillingFragment() {
    // A plain action id is enough here, since this action passes no arguments.
    return new ActionOnlyNavDirections(R.id.action_documentsFragment_to_billingFragment);
  }

  public static class ActionDocumentsFragmentToDocumentViewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null because documentUrl is a required non-null argument. The constructor is
     * private, so callers go through the factory method.
     */
    private ActionDocumentsFragmentToDocumentViewFragment(@NonNull String documentUrl) {
      if (documentUrl == null) {
        throw new IllegalArgumentException("Argument \"documentUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("documentUrl", documentUrl);
    }

    @NonNull
    public ActionDocumentsFragmentToDocumentViewFragment setDocumentUrl(@NonNull String documentUrl) {
      if (documentUrl == null) {
        throw new IllegalArgumentException("Argument \"documentUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("documentUrl", documentUrl);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Puts the URL under the key "documentUrl". The constructor always sets that key, so the
      // check only matters for an empty map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("documentUrl")) {
        String documentUrl = (String) arguments.get("documentUrl");
        __result.putString("documentUrl", documentUrl);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDocumentUrl() {
      return (String) arguments.get("documentUrl");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDocumentsFragmentToDocumentViewFragment that = (ActionDocumentsFragmentToDocumentViewFragment) object;
      if (arguments.containsKey("documentUrl") != that.arguments.containsKey("documentUrl")) {
        return false;
      }
      if (getDocumentUrl() != null ? !getDocumentUrl().equals(that.getDocumentUrl()) : that.getDocumentUrl() != null) {
        return false;
      }
      // Also compares action ids; for this class getActionId always returns the same id.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getDocumentUrl() != null ? getDocumentUrl().hashCode() : 0);
      // Combines both fields as 31 * (31 + URL hash) + action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDocumentsFragmentToDocumentViewFragment(actionId=" + getActionId() + "){"
          + "documentUrl=" + getDocumentUrl()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_documentsFragment_to_documentViewFragment;
    }
  }
}
