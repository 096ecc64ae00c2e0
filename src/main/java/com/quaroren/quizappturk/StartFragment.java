package com.quaroren.quizappturk;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Entry screen: makes sure a Firebase user exists, signing in anonymously when there is none, then
 * moves on to the categories screen.
 */
public class StartFragment extends Fragment {
    private static final String START_TAG = "START_LOG";
    private NavController navController;
    private FirebaseAuth firebaseAuth;
    private ProgressBar startProgress;
    private TextView startFeedbackText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Firebase Authentication
        firebaseAuth = FirebaseAuth.getInstance();
        //Navigation Controller
        navController= Navigation.findNavController(view);
        //ProgressBar
        startProgress=view.findViewById(R.id.start_progress);
        //Feedback TextView
        startFeedbackText=view.findViewById(R.id.start_feedback);
        startFeedbackText.setText("Checking User Account...");
    }



    /**
     * Runs after onViewCreated, so firebaseAuth and the views are already set. It runs again every
     * time the fragment becomes visible, so the user check repeats each time.
     */
    @Override
    public void onStart() {
        super.onStart();

        //Get current user from authentication (eğerki daha önceden giriş yapılmamış ise (logOut) yapılmış ise
        if(firebaseAuth.getCurrentUser()==null){
            //No User Login Yet
            startFeedbackText.setText("Creating Account...");

            // Sign-in is asynchronous. Navigation happens only inside the success branch, once the
            // account exists. The listener goes when the activity stops, as onStart checks again.
            firebaseAuth.signInAnonymously().addOnCompleteListener(requireActivity(), new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if(task.isSuccessful()){
                        //user created.. go next
                        startFeedbackText.setText("Account Created...");

                        goNext();
                    }else{
                        // On failure nothing navigates; the screen shows the error.
                        Log.d(START_TAG,"Start Log : "+task.getException().getMessage());
                        startFeedbackText.setText("Error : "+task.getException().getMessage());
                    }
                }
            });
        }else{
            //user already logged in
            startFeedbackText.setText("Logged in...");
            //now move to categoriesFragments
            goNext();
        }
    }

    /**
     * The action must start from the destination that is current in the nav graph; otherwise
     * navigate throws.
     */
    private void goNext() {
        navController.navigate(R.id.action_startFragment_to_categoriesFragment);
    }
}
