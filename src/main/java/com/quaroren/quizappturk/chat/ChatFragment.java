/*
 * onViewCreated wires three paths: a snapshot listener that rebuilds the adapter on each change, a
 * text watcher that filters the current adapter, and a send button that writes a new document.
 * recyclerAdapter is shared by the listener and the watcher, and it is null until the first
 * snapshot arrives. The listener registration is kept so that onDestroyView can stop it. Sending
 * writes only to Firestore; the new message appears through the listener like any other change.
 */
package com.quaroren.quizappturk.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.quaroren.quizappturk.R;

import java.util.Date;

/**
 * The chat screen: follows the Firestore "chat" messages live in send order, filters them by the
 * search text, and sends a message as the signed-in user under the cached user name.
 */
public class ChatFragment extends Fragment {

    private RecyclerView recyclerView;
    private EditText searchET;
    private EditText messageET;
    private Button sendBtn;
    /**
     * Replaced on each snapshot; null until the first one arrives.
     */
    private ChatRecyclerAdapter recyclerAdapter;
    private FirebaseFirestore firestore;
    /**
     * Held only so that the listener can be removed when the view goes.
     */
    private ListenerRegistration listenerRegistration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.chatRecycler_ChatFragment);
        searchET = view.findViewById(R.id.searchET_ChatFragment);
        messageET = view.findViewById(R.id.messageET_ChatFragment);
        sendBtn = view.findViewById(R.id.sendBtn_ChatFragment);

        firestore = FirebaseFirestore.getInstance();

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // Sorted by sendDate ascending, so the oldest message comes first. Documents without a
        // sendDate field are left out of an ordered query.
        listenerRegistration = firestore.collection("chat").orderBy("sendDate")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
                        // When there is an error, value is null, so the method returns before
                        // using it. After an error, Firestore sends no more events to this
                        // listener.
                        if (error != null) {
                            error.printStackTrace();
                            return;
                        }
                        // Every snapshot holds the whole collection. The adapter copies its list
                        // once, so each snapshot gets a new adapter, and the search text is
                        // applied to it again.
                        recyclerAdapter = new ChatRecyclerAdapter(value.toObjects(Message.class));
                        recyclerView.setAdapter(recyclerAdapter);
                        recyclerAdapter.getFilter().filter(searchET.getText());
                    }
                });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first snapshot there is no list to filter.
                if (recyclerAdapter != null) {
                    recyclerAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageET.getText().toString();
                // Only an empty text is skipped; a text made only of spaces is sent as it is.
                if (text.isEmpty()) {
                    return;
                }

                // The user name is read from the shared preferences on every send. If it was never
                // stored, the message goes out with a null name.
                SharedPreferences sharedPreferences = requireActivity().getSharedPreferences(
                        "com.quaroren.quizappturk",
                        Context.MODE_PRIVATE);

                // The message carries its own document's id, which deleting it needs.
                DocumentReference document = firestore.collection("chat").document();
                // The send time comes from the device clock, so the order across devices follows
                // each device's own clock.
                Message message = new Message(document.getId(),
                        FirebaseAuth.getInstance().getCurrentUser().getUid(),
                        sharedPreferences.getString("userName", null),
                        text,
                        new Date());
                // set is not waited for, so the field is cleared before the write completes.
                // Firestore reports local writes to listeners at once, so the message shows right
                // away.
                document.set(message);

                messageET.setText("");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the listener would keep setting adapters on a view that no longer exists.
        listenerRegistration.remove();
    }
}
