/*
 * Hosts the signed-in part of the app. On creation it reads the current user's record from
 * "user/<uid>" and publishes its memberType through the activity-scoped MemberTypeViewModel. When
 * the stored subscription end date has passed, it resets the type to standard in the database and
 * shows a renewal dialog. It also starts an interstitial ad load and the rate-prompt check. The
 * click handlers log out, open the chat fragment, share the store link and open the store page;
 * logout clears the same preference keys that LoginActivity fills.
 */
package com.quaroren.quizappturk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import hotchemi.android.rate.AppRate;

import java.util.Date;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only starts the database read; the membership arrives later through the view model, once
        // the read completes.
        setupMemberType();

        // An activity-scoped provider, so fragments that ask it with this activity get the same
        // AdViewModel instance.
        AdViewModel adViewModel = new ViewModelProvider(this).get(AdViewModel.class);
        adViewModel.loadInterstitialAd(this);

        rateApp();
    }

    /**
     * Configures the rating library with the thresholds below and records this launch through
     * monitor. It then asks the library to show its dialog only if its conditions are met.
     */
    private void rateApp(){
        //library for rate my app
        int launchTimes = 2;
        int installDays = 1;
        int remindInterval = 2;

        AppRate.with(this)
                .setInstallDays(installDays)
                .setLaunchTimes(launchTimes)
                .setRemindInterval(remindInterval)
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Reads the record once. A read error, a null result or a record that maps to no User each
     * show the same toast and leave the view model unset, so readers of getMemberType fall back to
     * the cached preference or "standard".
     */
    private void setupMemberType(){
        //checking member type and setting memberType
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

        MemberTypeViewModel memberTypeViewModel =
                new ViewModelProvider(this).get(MemberTypeViewModel.class);

        firebaseDatabase
                .getReference()
                .child("user")
                .child(firebaseAuth.getCurrentUser().getUid())
                .get()
                .addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DataSnapshot> task) {
                        if(task.getException() != null){
                            task.getException().printStackTrace();
                            Toast.makeText(
                                    MainActivity.this,
                                    "Üyelik Tipi Alınamadı! Uygulamayı tekrar açıncaya dek Standart Üyelik geçerli olacak",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }else if(task.getResult() != null){

                            User user = task.getResult().getValue(User.class);

                            if(user != null) {

                                Date subscriptionEnd = user.getSubscriptionEndDate();
                                Date current = new Date();
                                // A null end date never expires. Otherwise the subscription has
                                // ended once its end time in milliseconds is below now, for
                                // example an end one second in the past.
                                if(subscriptionEnd != null && subscriptionEnd.getTime() < current.getTime()){
                                    firebaseDatabase
                                            .getReference()
                                            .child("user")
                                            .child(user.getUid())
                                            .child("memberType")
                                            .setValue("standard")
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                // Runs whether or not the write succeeded, so the
                                                // local type becomes "standard" and the dialog shows
                                                // even if the database still holds the old value.
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task2) {
                                                    /*Set member type to standart first
                                                    Dialog will open after argument memberType setted to standard*/
                                                    memberTypeViewModel.setMemberType("standard",MainActivity.this);
                                                    //Showing the member expired info to the user
                                                    showSubscriptionEndDateDialog();
                                                }
                                            });
                                }

                                // Runs at once, before the write above completes, so an expired
                                // user first gets the stored type and is switched to "standard"
                                // when the completion callback fires.
                                memberTypeViewModel.setMemberType(
                                        user.getMemberType(),
                                        MainActivity.this
                                );
                            }else{
                                Toast.makeText(
                                        MainActivity.this,
                                        "Üyelik Tipi Alınamadı! Uygulamayı tekrar açıncaya dek Standart Üyelik geçerli olacak",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }else{
                            Toast.makeText(
                                    MainActivity.this,
                                    "Üyelik Tipi Alınamadı! Uygulamayı tekrar açıncaya dek Standart Üyelik geçerli olacak",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                });
    }

    /**
     * Dialog whose single button opens the billing destination in the fragment_container
     * navigation host and then dismisses the dialog.
     */
    private void showSubscriptionEndDateDialog(){
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_subscription_end,null,false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();

        Button renewMembershipBtn = view.findViewById(R.id.renewMembershipBtn_SubsEndDialog);

        //when user clicks renew membership button at the dialog
        //navigate to the billing fragment
        renewMembershipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation
                        .findNavController(
                                MainActivity.this,
                                R.id.fragment_container
                        ).navigate(R.id.billingFragment);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Signs out of Firebase and of a Google client built with the same options as LoginActivity,
     * and clears the cached keys. It then reopens LoginActivity on a fresh task so Back cannot
     * return here.
     */
    public void logoutClick(View view) {
        //Logout real
        SharedPreferences sharedPreferences = getSharedPreferences(
                "com.quaroren.quizappturk"
                ,MODE_PRIVATE);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.signOut();
        // putString with null removes the key, so a later getMemberType read defaults to
        // "standard".
        sharedPreferences.edit().putString("userName",null).apply();
        sharedPreferences.edit().putString("memberType",null).apply();
        GoogleSignInOptions googleSignInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.
                        DEFAULT_SIGN_IN).
                        requestIdToken(getString(R.string.default_web_client_id)).
                        requestEmail().
                        build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this,googleSignInOptions);
        googleSignInClient.signOut();

        //Go to login page
        Intent intentToLogin = new Intent(MainActivity.this, LoginActivity.class);
        intentToLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentToLogin);
        finish();
    }

    public void chatClick(View view) {
        // findNavController(view) walks up from the clicked view to the navigation host that
        // contains it.
        Navigation.findNavController(view).navigate(R.id.action_categoriesFragment_to_chatFragment);
    }

    /**
     * Opens the system chooser with a plain-text share of the store listing link.
     */
    public void paylasClick(View view){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Maritime Quiz App"
        );
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.quaroren.quizappturk"
        );
        startActivity(
                Intent.createChooser(
                        intent,
                        "Share via"
                )
        );
    }

    public void yildizClick(View view){
        try {
            // A market: URI needs a store app to handle it. When none does, startActivity throws
            // ActivityNotFoundException and the web listing for the same package opens instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
