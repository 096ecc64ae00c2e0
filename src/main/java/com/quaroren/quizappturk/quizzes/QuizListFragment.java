/*
 * Lists the quizzes of one category, taken from the navigation argument, and loads a banner ad
 * unless the member type is "gold". On a first view it attaches the adapter to an empty list,
 * fetches the category's quiz documents from Firestore once, fills that list and refreshes the
 * adapter. onPause saves the list and the first visible position in a static bundle. A later view
 * created while the bundle holds a non-empty list shows that list and scrolls to the saved
 * position instead of fetching. onDestroy drops the bundle, so the next instance fetches again.
 */
package com.quaroren.quizappturk.quizzes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.quaroren.quizappturk.MemberTypeViewModel;
import com.quaroren.quizappturk.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QuizListFragment extends Fragment {

    private QuizListAdapter adapter;
    private RecyclerView listView;
    private ArrayList<QuizListModel> quizListArrayList;
    private ProgressBar listProgress;
    private FirebaseFirestore firestore;
    private String categoryId;
    private AdView adView;
    private MemberTypeViewModel memberTypeViewModel;

    /**
     * Static, so it outlives the fragment's view and is shared by every instance of this fragment.
     * onPause fills it and onDestroy clears it.
     */
    private static Bundle statusBundle;
    private static final String RECYCLER_STATE  = "recyclerState";
    private static final String ARRAY_LIST_STATE = "arrayListState";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adView = view.findViewById(R.id.adView_QuizList);

        if (getArguments()!=null){
            // categoryId stays null when the fragment gets no arguments. When arguments are
            // present, a missing or null id makes fromBundle throw.
            categoryId = QuizListFragmentArgs.fromBundle(getArguments()).getCategoryId();
        }

        quizListArrayList = new ArrayList<>();

        listView = view.findViewById(R.id.list_view);
        listProgress = view.findViewById(R.id.list_progress);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the list view that its size does not change with its contents.
        listView.setHasFixedSize(true);

        firestore = FirebaseFirestore.getInstance();

        //defining a shared preference set to reference categories and corresponding marked quizzes marked as read
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences(requireActivity().getPackageName() + ".markedQuizzes", Context.MODE_PRIVATE);
        // An empty set is used when nothing is stored yet for this category. The same set object
        // is handed to the adapter, which removes ids from it.
        Set<String> readQuizSet = sharedPreferences.getStringSet(categoryId, new HashSet<>());

        // A null bundle means no earlier pause of this fragment, and an empty saved list a fetch
        // that failed or had not returned; either way data is fetched.
        if (statusBundle==null || statusBundle.getParcelableArrayList(ARRAY_LIST_STATE).isEmpty()){

            // The adapter is attached before any data arrives. The success callback fills this
            // same list in place and then notifies the adapter.
            adapter = new QuizListAdapter(requireActivity(), quizListArrayList, categoryId,readQuizSet);
            listView.setAdapter(adapter);

            // Reads the documents at categories/{categoryId}/quizzes in a single get, not as a
            // live listener.
            firestore.collection("categories").document(categoryId).collection("quizzes").get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            //clear the list before adding the fetched quizzes so they are not duplicated
                            if (!queryDocumentSnapshots.getDocumentChanges().isEmpty()){
                                // Runs only when the result reports document changes. Otherwise
                                // the list is kept as it is.
                                quizListArrayList.clear();
                            }
                            for (DocumentSnapshot document : queryDocumentSnapshots){

                                // Maps each document's fields onto a QuizListModel.
                                QuizListModel quiz = document.toObject(QuizListModel.class);
                                quizListArrayList.add(quiz);
                            }

                            // The progress bar gives way to the list only once the data has
                            // arrived. On failure only the progress bar is hidden.
                            listProgress.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(getContext(), "Data not found", Toast.LENGTH_SHORT).show();
                    listProgress.setVisibility(View.GONE);
                    e.printStackTrace();
                    System.out.println(e.getLocalizedMessage());
                }
            });

        } else  {
            //statusBundle is filled in onPause(), so instead of fetching data again
            //we restore the list and scroll position stored there.

            int restoredRecyclerState = statusBundle.getInt(RECYCLER_STATE);
            // The field is replaced by the saved list, so the next onPause saves that list again.
            quizListArrayList = statusBundle.getParcelableArrayList(ARRAY_LIST_STATE);
            adapter = new QuizListAdapter(requireActivity(), quizListArrayList, categoryId, readQuizSet);
            listView.setAdapter(adapter);

            listProgress.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // Scrolls to the row that was first visible when the fragment paused.
            listView.scrollToPosition(restoredRecyclerState);
        }

    }

    /**
     * The observer is tied to the view's lifecycle, so it is dropped with the view. Each value
     * other than "gold" sends a new ad request; "gold" hides the ad view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //listening for member changes, if none gold type user, ads will show
        memberTypeViewModel = new ViewModelProvider(requireActivity()).get(MemberTypeViewModel.class);
        memberTypeViewModel.getMemberType(requireActivity()).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

                if (!s.equals("gold")) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        });

    }
    @Override
    public void onPause() {
        super.onPause();

        if (statusBundle == null)
            statusBundle = new Bundle();

        // Returns -1 when no row fits on screen in full, for example a row taller than the list.
        // In that case the first partly visible row is used instead.
        int itemPosition = ((LinearLayoutManager) listView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (itemPosition<0)
        {
            itemPosition = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        }

        statusBundle.putInt(RECYCLER_STATE,itemPosition);
        statusBundle.putParcelableArrayList(ARRAY_LIST_STATE, quizListArrayList);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusBundle!=null) {
            // Clearing the static bundle here makes the next new instance of this fragment fetch
            // from Firestore instead of restoring.
            statusBundle.clear();
            statusBundle = null;
        }
    }


}
