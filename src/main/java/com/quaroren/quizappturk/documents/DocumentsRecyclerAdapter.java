/*
 * Binds each Document to a row that shows its name, a description cut to 150 characters, and an
 * icon marking whether it can be opened. The first two rows always open the document viewer. From
 * the third row on, checkLock reads the activity-scoped member type and either opens the viewer or
 * shows a subscription dialog leading to billing. Each such row re-runs checkLock whenever the
 * member type changes. It does this through an observer stored on the holder and tied to the
 * RecyclerView's view-tree lifecycle owner, which onAttachedToRecyclerView fetches.
 */
package com.quaroren.quizappturk.documents;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.quaroren.quizappturk.MemberTypeViewModel;
import com.quaroren.quizappturk.R;

import java.util.List;

public class DocumentsRecyclerAdapter extends RecyclerView.Adapter<DocumentsRecyclerAdapter.Holder>{
    /**
     * Used as given without copying, so its size is what getItemCount reports.
     */
    List<Document> documentList;
    /**
     * The activity serves as the ViewModel scope and the drawable and inflation context.
     */
    FragmentActivity requireActivity;
    MemberTypeViewModel memberTypeViewModel;
    /**
     * The owner of the list's view, which owns the rows' observers, so they go with that view.
     */
    LifecycleOwner viewLifecycleOwner;
    public DocumentsRecyclerAdapter(@NonNull List<Document> documentList,
                                    @NonNull FragmentActivity requireActivity) {
        this.documentList = documentList;
        this.requireActivity = requireActivity;

        // Same owner as the fragment uses, so both share one MemberTypeViewModel.
        this.memberTypeViewModel =
                new ViewModelProvider(requireActivity).get(MemberTypeViewModel.class);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recycler_documents_item, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentsRecyclerAdapter.Holder holder, int position) {
        Document document = documentList.get(position);
        holder.titleText.setText(document.getName());

        String description = document.getDescription();

        // If description is too long, decrease its length and add "..." on the end
        if (description.length() > 150) {
            // E.g. a 200-character description becomes its first 150 characters plus "...", 153 in
            // all; 150 or fewer characters are shown unchanged.
            description = description.substring(0, 150) + "...";
        }
        holder.descriptionText.setText(description);

        // A reused holder stops following the member type for the row it showed before.
        if (holder.memberTypeObserver != null) {
            memberTypeViewModel.getMemberType(holder.itemView.getContext()).removeObserver(holder.memberTypeObserver);
        }

        // The first two documents are always open, the rest depend on the member type
        if (position > 1){
            // Applies the value already held, so the row shows its lock state before any change is
            // delivered.
            String memberType = memberTypeViewModel.getMemberType(holder.itemView.getContext()).getValue();

            checkLock(holder, memberType);

            // The holder keeps its observer until it is bound again or the list's view is gone.
            memberTypeViewModel.getMemberType(holder.itemView.getContext()).observe(viewLifecycleOwner, holder.memberTypeObserver = new Observer<String>() {
                @Override
                public void onChanged(String memberType) {
                    checkLock(holder, memberType);
                }
            });
        } else {
            // Setting the icon and listener here replaces whatever a locked row left on a reused
            // holder.
            holder.imageView.setImageDrawable(ContextCompat
                    .getDrawable(requireActivity, R.drawable.ic_arrow_small_right));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DocumentsFragmentDirections.ActionDocumentsFragmentToDocumentViewFragment action =
                            DocumentsFragmentDirections.actionDocumentsFragmentToDocumentViewFragment(document.getDocumentUrl());
                    Navigation.findNavController(view).navigate(action);
                }
            });
        }

    }

    private void checkLock(@NonNull Holder holder, String memberType) {

        if (memberType.equals("premium") || memberType.equals("gold") ){ // If member type is equal to premium or gold
            // Unlock the item
            holder.itemView.setClickable(true);
            holder.imageView.setImageDrawable(ContextCompat
                    .getDrawable(requireActivity, R.drawable.ic_arrow_small_right));

            // Read when checkLock runs, so the click opens the document at the position the holder
            // had at that moment.
            int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("itemViewClicked Premium");
                    DocumentsFragmentDirections.ActionDocumentsFragmentToDocumentViewFragment action =
                            DocumentsFragmentDirections.actionDocumentsFragmentToDocumentViewFragment(
                                    documentList.get(position).getDocumentUrl())
                            ;
                    Navigation.findNavController(view).navigate(action);
                }
            });


        } else {
            // Lock items
             System.out.println("standard member");
            // setOnClickListener below makes the row clickable again, so a tap on a locked row
            // still reaches the dialog listener.
            holder.itemView.setClickable(false);
            holder.imageView.setImageDrawable(ContextCompat
                    .getDrawable(requireActivity, R.drawable.ic_lock));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("Bu döküman kilitli");
                    View dialogView = LayoutInflater.from(requireActivity).
                            inflate(R.layout.dialog_buy_subscription, null, false);

                    // The dialog is built with the row's context around a layout inflated from the
                    // activity.
                    AlertDialog alertDialog = new AlertDialog.Builder(holder.itemView.getContext())
                            .setView(dialogView).create();

                    dialogView.findViewById(R.id.billingOptionsBtn_SubsDialog)
                            .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            // Navigates through the NavController found from the tapped row view,
                            // then closes the dialog.
                            Navigation.findNavController(view)
                                    .navigate(R.id.action_documentsFragment_to_billingFragment);
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The row observers registered in onBindViewHolder use this owner, so they follow the
        // lifecycle of the view tree holding the list.
        viewLifecycleOwner = ViewTreeLifecycleOwner.get(recyclerView);
    }


    class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descriptionText;
        ImageView imageView;
        /**
         * The member type observer currently registered for this holder; it is null until the
         * holder is bound to a row past the second.
         */
        Observer<String> memberTypeObserver;

        public Holder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleText_DocumentsRecycler);
            descriptionText = itemView.findViewById(R.id.descriptionText_DocumentsRecycler);
            this.imageView = itemView.findViewById(R.id.showImageV_DocumentsRecycler);

        }
    }

}
