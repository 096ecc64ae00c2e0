/*
 * Draws each Category as a card with an image, title, description and level, plus two buttons. The
 * quiz button navigates to the list screen and the documents button to the documents screen, each
 * passing the card's category id. The adapter keeps the list it is given and reads from it on
 * every bind and count.
 */
package com.quaroren.quizappturk.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaroren.quizappturk.R;

import java.util.ArrayList;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<CategoriesRecyclerAdapter.Holder> {

    ArrayList<Category> categoryArrayList;


    /**
     * Keeps a reference to the caller's list, not a copy, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    public CategoriesRecyclerAdapter(ArrayList<Category> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
    }

    @NonNull
    @Override
    public CategoriesRecyclerAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_categories_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriesRecyclerAdapter.Holder holder, final int position) {

        // Glide shows the placeholder drawable while the image URL loads, and crops the image to
        // fill the view.
        Glide.with(holder.itemView.getContext()).load(categoryArrayList.get(position).getImage()).
                centerCrop().placeholder(R.drawable.placeholder_image).into(holder.imageView);
        holder.titleText.setText(categoryArrayList.get(position).getName());
        holder.descriptionText.setText(categoryArrayList.get(position).getDescription());
        // Level is passed to setText as it comes from Category.
        holder.levelText.setText(categoryArrayList.get(position).getLevel());

        // The listeners capture the position at bind time and read the list at that index when
        // clicked, so each card opens its own category.
        holder.quizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoriesFragmentDirections.ActionCategoriesFragmentToListFragment directions =
                        CategoriesFragmentDirections.actionCategoriesFragmentToListFragment(categoryArrayList.get(position).getCategory_id());

                // The nav controller is found from the clicked view, so the adapter needs no
                // reference to the fragment.
                Navigation.findNavController(v).navigate(directions);
            }
        });

        holder.documentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoriesFragmentDirections.ActionCategoriesFragmentToDocumentsFragment directions =
                        CategoriesFragmentDirections.actionCategoriesFragmentToDocumentsFragment(categoryArrayList.get(position).getCategory_id());

                Navigation.findNavController(v).navigate(directions);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a recycler given a null list shows no rows and does not
        // throw.
        return (categoryArrayList == null) ? 0 : categoryArrayList.size();
    }

    /**
     * Looks up each card's views once when the row is created, so binding does no findViewById
     * calls.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleText;
        private TextView descriptionText;
        private TextView levelText;
        private Button documentsBtn;
        private Button quizBtn;

        public Holder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.category_image);
            titleText = itemView.findViewById(R.id.category_title);
            descriptionText = itemView.findViewById(R.id.category_description);
            levelText = itemView.findViewById(R.id.category_difficulty);

            documentsBtn=itemView.findViewById(R.id.documentsBtn_CategoryRecycler);
            quizBtn=itemView.findViewById(R.id.quizBtn_CategoryRecycler);

        }
    }
}
