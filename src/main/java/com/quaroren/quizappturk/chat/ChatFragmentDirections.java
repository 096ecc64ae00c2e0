/*
 * The static factory creates an action that holds documentUrl in a map. NavController asks the
 * action for getActionId and getArguments, and getArguments turns the map into a Bundle for the
 * document view screen. The constructor is private, so the factory is the only way to get an
 * action.
 */
package com.quaroren.quizappturk.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.quaroren.quizappturk.R;

import java.util.HashMap;

/**
 * Actions from the chat screen. The document action requires a documentUrl.
 */
public class ChatFragmentDirections {
  private ChatFragmentDirections() {
  }

  @NonNull
  public static ActionChatFragmentToDocumentViewFragment actionChatFragmentToDocumentViewFragment(
      @NonNull String documentUrl) {
    return new ActionChatFragmentToDocumentViewFragment(documentUrl);
  }

  public static class ActionChatFragmentToDocumentViewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionChatFragmentToDocumentViewFragment(@NonNull String documentUrl) {
      // Enforces the @NonNull annotation at run time.
      if (documentUrl == null) {
        throw new IllegalArgumentException("Argument \"documentUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("documentUrl", documentUrl);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts this key, so the Bundle always carries documentUrl as a
      // string.
      if (arguments.containsKey("documentUrl")) {
        String documentUrl = (String) arguments.get("documentUrl");
        __result.putString("documentUrl", documentUrl);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Must match the action in the navigation graph, which decides the destination.
      return R.id.action_chatFragment_to_documentViewFragment;
    }
  }
}
