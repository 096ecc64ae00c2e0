/*
 * Shows each quiz as a card with its title, image, level, shortened description, a read marker and
 * either a start button or a lock. The first two rows are never locked; later rows follow the
 * member type from the activity-scoped view model and show the lock unless the type is "premium"
 * or "gold". Tapping the read marker removes the quiz from the shared read set, stores a copy
 * under the category id and redraws the list. The start button opens details, and the lock opens a
 * dialog that leads to billing. Row observers use the lifecycle owner read when the adapter is
 * attached.
 */
package com.quaroren.quizappturk.quizzes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quaroren.quizappturk.MemberTypeViewModel;
import com.quaroren.quizappturk.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.QuizViewHolder>{

    /**
     * The fragment's own list object, kept by reference, so rows it adds later show up after a
     * notifyDataSetChanged call.
     */
    private ArrayList<QuizListModel> quizArrayList;
    /**
     * Used as the preference key for this category's read quiz ids, and passed on to the details
     * screen.
     */
    String categoryId;
    FragmentActivity requireActivity;
    /**
     * Obtained from the activity's ViewModelProvider, the same way the fragment gets its instance,
     * so both read the same member type state.
     */
    MemberTypeViewModel memberTypeViewModel;
    /**
     * The same set object the fragment passed in. Membership decides whether a row's read card
     * shows, and removals made here are written back to preferences.
     */
    private Set<String> readQuizSet;
    /**
     * The owner of the list's view, which owns the rows' observers, so they go with that view.
     */
    private LifecycleOwner viewLifecycleOwner;


    /**
     * Keeps the list and the set by reference rather than copying them. The view model is fetched
     * here, so the activity must already be able to provide view models.
     */
    public QuizListAdapter(FragmentActivity requireActivity, ArrayList<QuizListModel> quizListModels, String categoryId, Set<String> readQuizSet) {
        this.quizArrayList = quizListModels;
        this.categoryId=categoryId;
        this.requireActivity = requireActivity;
        this.readQuizSet = readQuizSet;
        memberTypeViewModel = new ViewModelProvider(requireActivity).get(MemberTypeViewModel.class);
    }

    @NonNull
    @Override
    public QuizListAdapter.QuizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        return new QuizViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuizListAdapter.QuizViewHolder holder, int position) {

        // position runs from 0 to getItemCount() - 1.
        QuizListModel model = quizArrayList.get(position);

        holder.listTitle.setText(model.getName());
        Glide.with(holder.itemView.getContext()).load(model.getImage()).centerCrop().placeholder(R.drawable.placeholder_image).into(holder.listImage);
        holder.listLevel.setText(model.getLevel());
        // açıklama integere ulaşınca ...icerecek
        String description = model.getDesc();
        // Example: a 200-character description is shown as its first 150 characters plus "...",
        // 153 characters in all. A description of 150 characters or fewer is shown unchanged.
        if (description.length() > 150){
            description = description.substring(0,150) + "...";
        }
        holder.listDesc.setText(description);


        // A reused holder stops following the member type for the row it showed before.
        if (holder.memberTypeObserver != null) {
            memberTypeViewModel.getMemberType(holder.itemView.getContext()).removeObserver(holder.memberTypeObserver);
        }

        //determine lock of quizzes based on member type
        if (position>1){
            // The current value is applied at once, so the row is right before the observer first
            // runs. checkLock calls equals on it, so it must not be null here.
            String memberType = memberTypeViewModel.getMemberType(holder.itemView.getContext()).getValue();

            checkLock(holder, memberType);
            System.out.println("memberType : " + memberType);

            // The holder keeps its observer until it is bound again or the list's view is gone.
            memberTypeViewModel.getMemberType(holder.itemView.getContext()).observe(viewLifecycleOwner, holder.memberTypeObserver = new Observer<String>() {
                @Override
                public void onChanged(String string) {

                    checkLock(holder, string);
                    System.out.println("memberType : " + memberType);
                }
            });


        } else {
            // A reused holder may still show the lock of a later row.
            holder.lockLayout.setVisibility(View.GONE);
            holder.listBtn.setVisibility(View.VISIBLE);
        }

        //cardview for marking a quiz as already read

        if (readQuizSet.contains(model.getQuiz_id())) {
            holder.markReadCard.setVisibility(View.VISIBLE);
        } else {
            holder.markReadCard.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so it captures this row's model rather than one
        // from an earlier bind.
        holder.markReadCard.setOnClickListener(view -> {

            // This file name matches the one the fragment builds from getPackageName() only while
            // the package name is com.quaroren.quizappturk.
            SharedPreferences sharedPreferences = requireActivity.getSharedPreferences("com.quaroren.quizappturk.markedQuizzes", Context.MODE_PRIVATE);
            // Removing an id that is not in the set leaves the set unchanged.
            readQuizSet.remove(model.getQuiz_id());
            // A copy is written: SharedPreferences keeps no change made inside the set it gave out.
            sharedPreferences.edit().putStringSet(categoryId, new HashSet<>(readQuizSet)).apply();

            // Redraws every row so this row's read card hides. Each rebind of a locked row swaps
            // its old member type observer for a new one.
            notifyDataSetChanged();

        });


        //locked quizzes
        holder.lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Ödeme yapmak gerektiğini bildiren mesajı ver

                System.out.println("Bu sınav kilitli");
                LayoutInflater lockedInflater = LayoutInflater.from(view.getContext());
                // Inflated with no parent because the dialog takes the view through setView.
                View lockedView = lockedInflater.inflate(R.layout.dialog_buy_subscription,null,false);

                AlertDialog alert = new AlertDialog.Builder(holder.itemView.getContext()).setView(lockedView).create();

                //billing option button click
                Button billingOption = lockedView.findViewById(R.id.billingOptionsBtn_SubsDialog);

                billingOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        // The controller is found from the tapped lock view, which lies inside the
                        // list fragment. It uses the same action id that
                        // QuizListFragmentDirections offers for billing.
                        Navigation.findNavController(view).navigate(R.id.action_listFragment_to_billingFragment);
                        //dismiss the dialog when going to the billing fragment
                        alert.dismiss();
                    }
                });


                alert.show();

            }
        });


        holder.listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this row's model and the category id. The action throws
                // IllegalArgumentException if either is null.
                QuizListFragmentDirections.ActionListFragmentToDetailsFragment action = QuizListFragmentDirections.actionListFragmentToDetailsFragment(model, categoryId);
                Navigation.findNavController(view).navigate(action);
            }
        });

    }

    /**
     * Only ever shows the lock. For "premium" or "gold" it changes no view and only logs.
     */
    private void checkLock(@NonNull QuizListAdapter.QuizViewHolder holder, String memberType) {
        if (memberType.equals("premium") || memberType.equals("gold")) {
            System.out.println("premium member");
        } else {
            System.out.println("standard member");
            holder.lockLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
            holder.listBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return quizArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Taken from the list view's tree, so observers registered in onBindViewHolder end with
        // that owner's lifecycle.
        viewLifecycleOwner = ViewTreeLifecycleOwner.get(recyclerView);
    }

    /**
     * Finds the row's views once when the holder is created. It also carries the member type
     * observer from its last bind, if any.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder{

        private ImageView listImage;
        private TextView listTitle, listDesc, listLevel;
        private Button listBtn;
        private View lockLayout;
        /**
         * Set when the holder is bound at position 2 or later. It is removed at the holder's next
         * bind.
         */
        private Observer<String> memberTypeObserver;

        //cardview and imageview for marked/read quizzes
        private CardView markReadCard;
        private ImageView markReadImage;


        public QuizViewHolder(View itemView) {
            super(itemView);

            listImage = itemView.findViewById(R.id.list_image);

            markReadImage = itemView.findViewById(R.id.markReadImage_QuizRecycler);

            listTitle = itemView.findViewById(R.id.list_title);
            listDesc = itemView.findViewById(R.id.list_desc);
            listLevel = itemView.findViewById(R.id.list_difficulty);
            listBtn = itemView.findViewById(R.id.list_btn);

            lockLayout = itemView.findViewById(R.id.lockLayout_QuizListItem);

            //cardview and imageview for marked/read quizzes
            markReadCard = itemView.findViewById(R.id.markReadCard_QuizRecycler);


        }
    }
}
