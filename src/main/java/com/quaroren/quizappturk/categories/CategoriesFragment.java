/*
 * Shows the quiz categories in a list, with a banner ad and a small menu that switches night mode.
 * On first display, the categories are read from the Firestore "categories" collection into
 * categoryArrayList, handed to CategoriesViewModel, and the view model's observer rebuilds the
 * adapter. onPause copies the list and the scroll position into the static statusBundle. When the
 * view is recreated while this fragment still exists, onViewCreated finds that bundle and redraws
 * from it with no fetch. onDestroy empties and drops the bundle, so the next instance fetches
 * again. The membership tier, observed through MemberTypeViewModel, decides whether the ad loads.
 */
package com.quaroren.quizappturk.categories;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.quaroren.quizappturk.MemberTypeViewModel;
import com.quaroren.quizappturk.R;
import com.quaroren.quizappturk.User;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {


    /**
     * One list object shared by the first adapter, getData and statusBundle, so getData's changes
     * show up in every place that holds it. The restore branch swaps in the list stored in the
     * bundle.
     */
    ArrayList<Category> categoryArrayList = new ArrayList<>();
    FirebaseFirestore firestore;
    ProgressBar progressBar;
    CategoriesViewModel viewModel;
    RecyclerView categoriesRecycler;
    CategoriesRecyclerAdapter categoriesRecyclerAdapter;

    ExtendedFloatingActionButton maddfab;
    FloatingActionButton mdarkmode;
    FloatingActionButton mdaymode;
    TextView addNightText;
    TextView addDayText;
    MemberTypeViewModel memberTypeViewModel;


    ImageButton yildizBtn;
    ImageButton paylasBtn;

    /**
     * True while the night and day buttons and their labels are open; the add button's click
     * handler reads it to decide whether to open or close them.
     */
    Boolean isAllFabVisible;

    static private final String RECYCLER_STATE="recyclerState";
    static private final String CATEGORY_ARRAY_LIST_STATE="categoryArrayListState";
    /**
     * Static, so it outlives this fragment's view and is shared by every instance; onPause fills
     * it, onViewCreated reads it, onDestroy clears it.
     */
    static Bundle statusBundle;

    AdView adView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        adView=view.findViewById(R.id.adView_CategoriesFragment);



        //android paylaşım butonları
        yildizBtn=view.findViewById(R.id.yildiz);
        paylasBtn=view.findViewById(R.id.paylas);


        progressBar=view.findViewById(R.id.categories_progress);
        // Scoped to this fragment, so the fetched list stays in the view model across view
        // recreation until the fragment itself is destroyed.
        viewModel=new ViewModelProvider(this).get(CategoriesViewModel.class);

        firestore = FirebaseFirestore.getInstance();

        categoriesRecycler=view.findViewById(R.id.categories_recycler);
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));


        // No saved state, either on first display or after onDestroy, or no categories saved (the
        // fetch failed or has not returned): fetch from Firestore and render through the ViewModel.
        if(statusBundle==null || statusBundle.getParcelableArrayList(CATEGORY_ARRAY_LIST_STATE).isEmpty()){

            System.out.println("check 1");

            // Starts with the shared list, which is empty until getData fills it and calls
            // notifyDataSetChanged on this adapter.
            categoriesRecyclerAdapter=new CategoriesRecyclerAdapter(categoryArrayList);
            categoriesRecycler.setAdapter(categoriesRecyclerAdapter);

            // The fetch is asynchronous; the list appears once getData pushes it into the view
            // model and the observer below runs.
            getData(viewModel);

            //viewModel'de kaydedilen arraylist observing process.
            viewModel.getCategoryArrayList().observe(getViewLifecycleOwner(), new Observer<ArrayList<Category>>() {
                @Override
                public void onChanged(ArrayList<Category> categories) {
                    System.out.println("check 3");
                    categoriesRecycler.setVisibility(View.VISIBLE);
                    // Builds a new adapter on each change rather than updating the old one, so the
                    // recycler always shows the list the view model now holds.
                    categoriesRecyclerAdapter=new CategoriesRecyclerAdapter(categories);
                    categoriesRecycler.setAdapter(categoriesRecyclerAdapter);

                    // The spinner stays up on an empty or null result; only the failure listener
                    // in getData hides it in that case.
                    if(categories != null && categories.size()>0){
                        progressBar.setVisibility(View.GONE);
                        categoriesRecyclerAdapter.notifyDataSetChanged();
                    }

                    // If the fragment is being restored and the saved state holds a layout-manager
                    // state under RECYCLER_STATE, applying it puts the scroll back where it was.
                    if(savedInstanceState != null){
                        Parcelable recyclerState=savedInstanceState.getParcelable(RECYCLER_STATE);
                        categoriesRecycler.getLayoutManager().onRestoreInstanceState(recyclerState);
                    }

                }
            });




        }else{

            System.out.println("check 2");

            // Here RECYCLER_STATE holds a plain int written by onPause; for example, if item 3 was
            // the first fully visible one, the list scrolls back to item 3.
            int tempRecyclerPosition=statusBundle.getInt(RECYCLER_STATE,0);
            System.out.println("recyclerState : "+tempRecyclerPosition);

            // The bundle holds the list that was current at the last onPause, so no Firestore read
            // happens on this path.
            categoryArrayList= statusBundle.getParcelableArrayList(CATEGORY_ARRAY_LIST_STATE);
            categoriesRecycler.setAdapter(new CategoriesRecyclerAdapter(categoryArrayList));
            categoriesRecycler.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            categoriesRecycler.getLayoutManager().scrollToPosition(tempRecyclerPosition);
        }


        maddfab=view.findViewById(R.id.add_fab);
        mdarkmode=view.findViewById(R.id.dark_mode_fab);
        mdaymode=view.findViewById(R.id.day_mode_fab);
        addNightText=view.findViewById(R.id.nighmodetext);
        addDayText=view.findViewById(R.id.daymodetext);

        // The menu starts closed: the night and day buttons and their labels are hidden and the
        // add button is shrunk, which matches isAllFabVisible being false.
        mdarkmode.setVisibility(View.GONE);
        mdaymode.setVisibility(View.GONE);
        addNightText.setVisibility(View.GONE);
        addDayText.setVisibility(View.GONE);

        isAllFabVisible=false;
        maddfab.shrink();

        maddfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state: closed opens the two buttons and labels and extends
                // the add button, and open reverses all four steps.
                if(!isAllFabVisible){


                    mdarkmode.show();
                    mdaymode.show();
                    addNightText.setVisibility(View.VISIBLE);
                    addDayText.setVisibility(View.VISIBLE);
                    maddfab.extend();
                    isAllFabVisible=true;
                }else{
                    mdarkmode.hide();
                    mdaymode.hide();
                    addNightText.setVisibility(View.GONE);
                    addDayText.setVisibility(View.GONE);
                    maddfab.shrink();

                    isAllFabVisible=false;
                }
            }
        });


        mdarkmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting applies to the whole app, not just this screen. If the change
                // recreates the activity, onDestroy clears statusBundle and the categories are
                // fetched again.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            }
        });


        mdaymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            }
        });
    }

    /**
     * The ViewModel is scoped to the activity, so it is shared with other screens. The view is the
     * observer owner, so the callback fires only while this view exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lambda does not run when getMemberType returns; it runs each time the tier value
        // changes while the view is alive.
        memberTypeViewModel=new ViewModelProvider(requireActivity()).get(MemberTypeViewModel.class);
        memberTypeViewModel.getMemberType(requireActivity()).observe(getViewLifecycleOwner(),(memberType)->{

            // Any tier other than gold, including standard and premium, loads a banner ad; gold
            // hides the ad view.
            if(!memberType.equals(User.GOLD_MEMBER)){

                AdRequest adRequest=new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else{
                adView.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Reads every document in the "categories" collection once. On success it refills the shared
     * list and publishes it through the view model; on failure it shows a toast and hides the
     * spinner.
     */
    private void getData(CategoriesViewModel viewModel) {

        firestore.collection("categories").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        if(queryDocumentSnapshots != null){

                            // The list is cleared only when the snapshot reports document changes,
                            // so a result with no changes leaves the current entries in place
                            // rather than blanking the screen.
                            if(!queryDocumentSnapshots.getDocumentChanges().isEmpty()){
                                categoryArrayList.clear();
                            }

                            for(DocumentSnapshot snapshot : queryDocumentSnapshots){
                                // Each document is mapped onto Category's properties by field
                                // name.
                                Category category = snapshot.toObject(Category.class);

                                categoryArrayList.add(category);
                                System.out.println(category.toString());
                            }
                            // setValue triggers the observer from onViewCreated, which builds the
                            // adapter that is actually displayed.
                            viewModel.setCategoryArrayList(categoryArrayList);

                            // Also refreshes the first adapter, which holds the same list object.
                            if (categoriesRecyclerAdapter != null){
                                categoriesRecyclerAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The recycler stays hidden and empty; nothing retries the fetch.
                        Toast.makeText(getContext(),"Data not found",Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        System.out.println(e.getLocalizedMessage());
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();

        // Created lazily, since onDestroy sets it to null.
        if(statusBundle==null){
            statusBundle=new Bundle();
        }
        // Returns -1 when no row is fully on screen, for example when a single row is taller than
        // the list, so the next check falls back to the first row that is at least partly visible.
        int recyclerPosition=((LinearLayoutManager)categoriesRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if(recyclerPosition<0)
            recyclerPosition=((LinearLayoutManager)categoriesRecycler.getLayoutManager()).findFirstVisibleItemPosition();

        statusBundle.putInt(RECYCLER_STATE,recyclerPosition);
        // Saving the list here is what lets the restore branch in onViewCreated skip the fetch; if
        // the list is empty, that branch refetches instead.
        statusBundle.putParcelableArrayList(CATEGORY_ARRAY_LIST_STATE,categoryArrayList);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the static bundle stops a later instance from reusing data from a fragment that
        // no longer exists.
        if(statusBundle != null){
            statusBundle.clear();
            statusBundle=null;

        }
    }

}
