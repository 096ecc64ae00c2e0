/*
 * Binds chat messages to a RecyclerView and picks one of two row layouts depending on whether the
 * signed-in user sent the message. Rows can be searched, can jump to the message they reply to,
 * and can be deleted by their sender. The adapter keeps the full list and a filtered list: every
 * RecyclerView position indexes the filtered list, while reply lookups search the full list and
 * then map the result back to a shown row. Tapping a reply preview stores that row in selectIndex
 * and scrolls to it; the next bind of that row plays a highlight and clears selectIndex. Deleting
 * removes the Firestore document first and only then any attached Storage file.
 */
package com.quaroren.quizappturk.chat;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.quaroren.quizappturk.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.Holder> implements Filterable {

    /**
     * Full message list; the filter always searches it, and reply lookups find the replied message
     * in it.
     */
    private List<Message> messageList;
    /**
     * Messages currently shown; getItemCount, getItemViewType and onBindViewHolder all index into
     * it. It starts as a copy of the full list and is replaced, never edited, by the filter; after
     * an empty query it is the full list itself.
     */
    private List<Message> filteredMessageList;


    /**
     * Returned by getItemViewType and handed back to onCreateViewHolder to choose the layout to
     * inflate.
     */
    private final int MY_MESSAGE_VIEW_TYPE = 0;
    private final int OTHER_MESSAGE_VIEW_TYPE = 1;

    private FirebaseAuth firebaseAuth;

    /**
     * Filtered-list position of a row to highlight when it is next bound, or null when none is
     * pending. A reply-preview tap sets it and startMessageReplyAnimation clears it.
     */
    private Integer selectIndex;

    /**
     * Set in onAttachedToRecyclerView; the reply-preview click uses it to reach the layout manager
     * and scroll.
     */
    private RecyclerView recyclerView;

    /**
     * The given list is kept by reference as the full list, while the shown list starts as a
     * separate copy of it.
     */
    public ChatRecyclerAdapter(List<Message> messageList) {
        this.messageList = messageList;

        filteredMessageList = new ArrayList<>(messageList);

        firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    public int getItemViewType(int position) {

       // Compares the sender uid with the signed-in user's uid; getCurrentUser() is dereferenced
       // directly, so a user must be signed in here.
       if (filteredMessageList.get(position).getUserUid().equals(firebaseAuth.getCurrentUser().getUid())) {
           return MY_MESSAGE_VIEW_TYPE;
       } else {
           return OTHER_MESSAGE_VIEW_TYPE;
       }

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == MY_MESSAGE_VIEW_TYPE) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_chat_mymessage, parent, false));
        } else {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_chat_othermessage, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // position indexes the filtered list, so every lookup for this row goes through it.
        Message message = filteredMessageList.get(position);

        holder.userNameText.setText(message.getUserName());
        holder.messageText.setText(message.getMessage());

        // Rows are recycled, so both branches set the visibility; a null URL hides an icon left
        // visible by an earlier message.
        if (message.getDocumentUrl() != null) {
            holder.fileImage.setVisibility(View.VISIBLE);

            holder.fileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The URL becomes the navigation argument that
                    // DocumentViewFragmentArgs.fromBundle requires to be present and non-null.
                    ChatFragmentDirections.ActionChatFragmentToDocumentViewFragment action = ChatFragmentDirections.actionChatFragmentToDocumentViewFragment(message.getDocumentUrl());

                    Navigation.findNavController(view).navigate(action);

                }
            });

        } else {
            holder.fileImage.setVisibility(View.GONE);
        }

        // Shown-list row of the replied message; stays null when this message is not a reply, or
        // when its target is filtered out or absent.
        Integer index = null;

        if (message.getRepliedMessage() != null) {

            Message repliedMessageItem = null;

            // There is no break, so if ids repeat, the last match wins. index is the replied
            // message's row among the shown ones, and stays null when no shown message has that id.
            for (int i = 0; i < messageList.size(); i ++) {

                Message item = messageList.get(i);

                if (item.getId().equals(message.getRepliedMessage())) {
                    repliedMessageItem = item;
                    // For example, if the target sits at full-list index 5 but a search shows it
                    // as the second row, index becomes 1.
                    int shownIndex = filteredMessageList.indexOf(item);
                    index = shownIndex < 0 ? null : shownIndex;
                }

            }

            // Placeholder text is shown when the replied id matches no message in the full list.
            if (repliedMessageItem != null) {
                holder.repliedTitleText.setText(repliedMessageItem.getUserName());
                holder.repliedContentText.setText(repliedMessageItem.getMessage());
            } else {
                holder.repliedTitleText.setText("Mesaj Bulunamadı");
                holder.repliedContentText.setText(" - ");
            }

            holder.repliedMessageLayout.setVisibility(View.VISIBLE);

        } else {
            holder.repliedMessageLayout.setVisibility(View.GONE);
        }

        // Fires when the row targeted by a reply tap is bound; startMessageReplyAnimation then
        // clears selectIndex, so the highlight plays once.
        if (selectIndex != null && selectIndex == position) {
            startMessageReplyAnimation(holder.itemView);
        }

        // Copied into an effectively final local so the click listener below can capture it.
        Integer repliedIndex = index;

        holder.repliedMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Yanıtlanan mesaj bulunamadıysa kaydırılacak konum yok
                if (repliedIndex == null) {
                    return;
                }

                // Stored before scrolling so that onBindViewHolder animates the target row when
                // that row is next bound.
                selectIndex = repliedIndex;

                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView,new RecyclerView.State(),selectIndex);

            }
        });

        // One listener serves both the row and the reply preview, and the v check limits it to
        // those two views. Only messages sent by the signed-in user get a delete item.
        View.OnCreateContextMenuListener contextMenuListener = (contextMenu, v, menuInfo) -> {

            if (v == holder.itemView || v == holder.repliedMessageLayout) {

                //Mesaj bu kullanıcıya aitse silme seçeneği eklenir
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                if (message.getUserUid().equals(firebaseAuth.getCurrentUser().getUid())) {

                    // Building a context menu also runs the listeners of parent views, so a long
                    // press on the reply preview reaches this listener twice. Clearing the menu
                    // first keeps a single delete item.
                    contextMenu.clear();

                    MenuItem delete = contextMenu.add("Sil");

                   delete.setOnMenuItemClickListener(item -> {

                       // The toasts run in the Firebase callbacks after the async delete finishes
                       // or fails; this code does not change the adapter's lists.
                       deleteMessage(message.getId(), message.getDocumentUrl(), model -> {
                           Toast.makeText(v.getContext(), "Mesaj Silindi",Toast.LENGTH_SHORT).show();
                       }, exception -> {
                           //Mesaj Silinemedi
                           exception.printStackTrace();

                           Toast.makeText(v.getContext(), "Mesaj Silinemedi",Toast.LENGTH_SHORT).show();
                       });

                       // Returning false leaves the click unconsumed, so the menu's default
                       // handling still runs.
                       return false;
                   });

                }

            }

        };

        holder.itemView.setOnCreateContextMenuListener(contextMenuListener);

        holder.repliedMessageLayout.setOnCreateContextMenuListener(contextMenuListener);

        if (message.getSendDate() == null) {
            holder.clockText.setText("00:00");
        } else {
            // HH:mm is 24-hour time in the device's default time zone; for example, five past two
            // in the afternoon shows as 14:05.
            Format formatter = new SimpleDateFormat("HH:mm");
            String sendDate = formatter.format(message.getSendDate());
            holder.clockText.setText(sendDate);
        } //Saat ve dakika formatı

    }

    /**
     * Highlights the row and marks it selected, then clears selectIndex so that later binds of the
     * same position do not replay the animation.
     */
    private void startMessageReplyAnimation(View messageLayout) {

        Animation replyAnimation = AnimationUtils.loadAnimation(messageLayout.getContext(),R.anim.message_indicator);
        messageLayout.startAnimation(replyAnimation);
        messageLayout.setSelected(true);

        selectIndex = null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;

    }

    @Override
    public int getItemCount() {
        return filteredMessageList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must be non-null; an empty string clears the search.
                String charString = constraint.toString();
                // This runs on a worker thread, so the shown list changes only in publishResults.
                List<Message> resultList;

                if (charString.isEmpty()) {

                    // An empty query shows the full list itself rather than a copy.
                    resultList = messageList;

                } else {

                    ArrayList<Message> filteredList = new ArrayList<>();

                    for (Message message : messageList) {

                        // Case-insensitive substring match on the sender name or the message text;
                        // for example, "ali" matches a message from "Ali" and one whose text
                        // contains "Kalite".
                        if (message.getUserName().toLowerCase().contains(charString.toLowerCase()) || message.getMessage().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(message);
                        }

                    }

                    resultList = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the main thread, swaps in the new list and redraws every row, since any
                // position may have moved.
                filteredMessageList = (ArrayList<Message>) results.values;

                notifyDataSetChanged();

            }
        };
    }

    /**
     * Looks up each row's child views once per inflated row. Both layouts share this holder, so
     * each must contain all of these ids.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView userNameText;
        TextView messageText;
        TextView clockText;
        TextView repliedTitleText;
        TextView repliedContentText;
        ImageView fileImage;
        View repliedMessageLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);

            userNameText = itemView.findViewById(R.id.userNameText_ChatRecycler);
            messageText = itemView.findViewById(R.id.messageText_ChatRecycler);
            clockText = itemView.findViewById(R.id.clockText_ChatRecycler);
            repliedTitleText = itemView.findViewById(R.id.repliedMessageTitleText_ChatRecycler);
            repliedContentText = itemView.findViewById(R.id.repliedMessageContentText_ChatRecycler);
            fileImage = itemView.findViewById(R.id.documentImage_ChatRecycler);
            repliedMessageLayout = itemView.findViewById(R.id.messageRepliedLayout_ChatRecycler);

        }

    }

    /**
     * Deletes the Firestore chat document and then, only if that succeeds and a file is attached,
     * the Storage object at that URL. onSuccessListener fires once everything is removed.
     * onFailureListener fires if either step fails, so a file-delete failure is reported after the
     * message is already gone.
     */
    private void deleteMessage(String messageId, String messageDocumentUrl, final OnSuccessListener<Void> onSuccessListener, final OnFailureListener onFailureListener) {

        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

        firebaseFirestore.collection("chat").document(messageId).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //Firestore dan silindi, doküman varsa Storage dan da silinir yoksa direk döndürür

                if (messageDocumentUrl != null) {

                    firebaseStorage.getReferenceFromUrl(messageDocumentUrl).delete().addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);

                } else {

                    // No file to remove, so success is reported at once with the Firestore result.
                    onSuccessListener.onSuccess(aVoid);
                }

            }
        }).addOnFailureListener(onFailureListener);

    }

}
