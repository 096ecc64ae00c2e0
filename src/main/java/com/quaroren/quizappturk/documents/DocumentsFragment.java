/*
 * Shows the documents of one category in a vertical list. The list comes from Firestore on first
 * display and from a static bundle after that. onCreateView takes the Firestore instance that
 * getDocuments later queries. onViewCreated reads the category id from the navigation arguments
 * and either queries Firestore or rebuilds the list from the bundle. onPause writes the list and
 * the first visible row into that bundle, and onDestroy discards it, so saved state carries over a
 * view being recreated but not the fragment being destroyed. onActivityCreated follows the
 * activity-scoped member type to show or hide the banner ad.
 */
package com.quaroren.quizappturk.documents;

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
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.quaroren.quizappturk.MemberTypeViewModel;
import com.quaroren.quizappturk.R;

import java.util.ArrayList;

public class DocumentsFragment extends Fragment {
    private RecyclerView recyclerView;
    private AdView adView;
    private ProgressBar progressBar;
    private DocumentsRecyclerAdapter recyclerAdapter;
    private FirebaseFirestore firestore;
    private MemberTypeViewModel memberTypeViewModel;
    /**
     * The list currently shown and the one onPause saves. It stays null until a query succeeds or
     * a saved list is restored.
     */
    private ArrayList<Document> documentArrayList;
    private static final String RECYCLER_STATE = "recyclerState";
    private static final String ARRAY_LIST_STATE = "arrayListState";
    /**
     * Static, so it outlives the fragment's view and is shared by every instance of this class. It
     * holds the list under ARRAY_LIST_STATE and a row position under RECYCLER_STATE.
     */
    private static Bundle statusBundle;

    public DocumentsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before onViewCreated, since getDocuments reads this field from there.
        firestore = FirebaseFirestore.getInstance();
        return inflater.inflate(R.layout.fragment_documents, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // fromBundle throws IllegalArgumentException if the arguments lack a non-null categoryId.
        DocumentsFragmentArgs args = DocumentsFragmentArgs.fromBundle(getArguments());
        String categoryId = args.getCategoryId();

        recyclerView = view.findViewById(R.id.documentsRecycler_DocumentsFragment);
        progressBar = view.findViewById(R.id.progressBar_DocumentsFragment);
        adView = view.findViewById(R.id.adView_DocumentsFragment);
        

        // The bundle is null before the first onPause, or after onDestroy, and holds no list when
        // the query failed or had not returned. Only then is Firestore queried.
        if (statusBundle == null || statusBundle.getParcelableArrayList(ARRAY_LIST_STATE) == null) {
            getDocuments(categoryId, new OnSuccessListener<ArrayList<Document>>() {
                @Override
                public void onSuccess(ArrayList<Document> documentList) {
                    // The query finishes asynchronously. If the fragment has been detached by
                    // then, the result is dropped rather than touching the views or calling
                    // requireActivity.
                    if (isAdded()) {
                        documentArrayList = documentList;
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),
                                RecyclerView.VERTICAL,
                                false));
                        recyclerAdapter = new DocumentsRecyclerAdapter(documentList, requireActivity());
                        recyclerView.setAdapter(recyclerAdapter);
                    }

                }
            }, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    System.out.println(e.getLocalizedMessage());
                    e.printStackTrace();
                    // The error is logged even when detached, but the toast and hiding the spinner
                    // happen only while attached. The list stays hidden in that case.
                    if (isAdded()) {
                        Toast.makeText(getContext(), "Data not found", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            // Configure to recyclerView with saved array Bundle
            ArrayList<Document> savedList = statusBundle.getParcelableArrayList(ARRAY_LIST_STATE);
            if (savedList != null) { // If any arrayList saved
                // The row index saved by onPause, e.g. 4 if the fifth row was the first one fully
                // on screen; scrollToPosition below brings it back into view.
                int position = statusBundle.getInt(RECYCLER_STATE);
                documentArrayList = savedList;
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),
                        RecyclerView.VERTICAL,
                        false));
                recyclerAdapter = new DocumentsRecyclerAdapter(documentArrayList, requireActivity());
                recyclerView.setAdapter(recyclerAdapter);
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so this is the same ViewModel instance the list adapter obtains.
        memberTypeViewModel = new ViewModelProvider(requireActivity()).get(MemberTypeViewModel.class);

        // The view is the lifecycle owner, so this observer goes with the view.
        memberTypeViewModel.getMemberType(requireActivity()).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String memberType) {
                // Only the "gold" type hides the banner; every other value, including "premium",
                // loads an ad.
                if (!memberType.equals("gold")) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Reads all documents of categories/{categoryId}/documents once and maps each snapshot to a
     * Document. The caller's failure listener is attached directly to the query task, so a failed
     * read never reaches the success path.
     */
    private void getDocuments(String categoryId,
                              OnSuccessListener<ArrayList<Document>> successListener,
                              OnFailureListener failureListener) {

        firestore.collection("categories").
                document(categoryId).
                collection("documents")
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        ArrayList<Document> documentList
                                = (ArrayList<Document>) queryDocumentSnapshots.toObjects(Document.class);
                        successListener.onSuccess(documentList);

                    }
                }).addOnFailureListener(failureListener);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Keep the list and scroll position in a static bundle
        if (statusBundle == null) {
            statusBundle = new Bundle();
        }
        // The layout manager is only set once a list is shown. After a failed or unfinished query
        // nothing is saved here, so the next onViewCreated queries again.
        if (recyclerView.getLayoutManager() != null) {
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            // The first lookup returns -1 when no row fits fully on screen, e.g. one row taller
            // than the list, so the first partly visible row is used instead.
            if (position < 0) {
                position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
            statusBundle.putInt(RECYCLER_STATE, position);
            statusBundle.putParcelableArrayList(ARRAY_LIST_STATE, documentArrayList);
        }


    }

    @Override
    public void onDestroy() {
        // With the bundle gone, a fragment created later starts with a fresh query.
        super.onDestroy();
        if (statusBundle != null) {
            statusBundle.clear();
            statusBundle = null;
        }
    }

}
