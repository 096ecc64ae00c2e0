/*
 * Runs the sign-in screen: a login card and a register card that flip in place, plus Google
 * sign-in and a password-reset dialog, all backed by Firebase Auth. Email login, registration and
 * Google sign-in each end, on success, in goMain. goMain reads the user's record under
 * "user/<uid>" in the Realtime Database, caches userName and memberType in the shared preferences
 * file and opens MainActivity on a fresh task. Registration and a first Google sign-in write that
 * record before goMain runs, so goMain finds it. The login and register buttons are locked behind
 * a spinner while their request is pending.
 */
package com.quaroren.quizappturk;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class LoginActivity extends AppCompatActivity {

    CardView loginCard, registerCard, registerBtnCard, loginBtnCard;
    TextView loginBtnTV, registerBtnTV, forgotPasswordTV, dontYouRegisterTV, registerTV;
    Animator flipFrontAnimator, flipBackAnimator;
    /**
     * Tracks which card faces the user: false while the login card shows, true while the register
     * card does; flipCard reads and toggles it.
     */
    boolean isFlip = false;
    ProgressBar loginProgress, registerProgress;
    EditText mailET_login, passwordET_login;
    EditText userNameET_register, mailET_register, passwordET_register;
    FirebaseAuth firebaseAuth;
    FirebaseDatabase firebaseDatabase;
    GoogleSignInClient googleSignInClient;
    /**
     * Opened in onCreate under the same file name that MainActivity and MemberTypeViewModel use,
     * so the values goMain caches are the ones those classes read.
     */
    SharedPreferences sharedPreferences;
    /**
     * Request code passed to startActivityForResult in googleLoginClick; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance();

        //google sign in
        GoogleSignInOptions googleSignInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.
                        DEFAULT_SIGN_IN).
                        requestIdToken(getString(R.string.default_web_client_id)).
                        requestEmail().
                        build();
        // The ID token requested in these options is what onActivityResult reads from the account
        // and what firebaseAuthWithGoogle turns into a Firebase credential.
        googleSignInClient = GoogleSignIn.getClient(this,googleSignInOptions);

        sharedPreferences = getSharedPreferences(
                "com.quaroren.quizappturk",
                Context.MODE_PRIVATE
        );

        loginCard = findViewById(R.id.loginCard_Login);
        registerCard = findViewById(R.id.registerCard_Login);
        loginBtnCard = findViewById(R.id.loginBtnCard_LoginCard);
        registerBtnCard = findViewById(R.id.registerBtnCard_RegisterCard);
        loginBtnTV = findViewById(R.id.textView_LoginBtn);
        registerBtnTV = findViewById(R.id.textView_RegisterBtn);
        forgotPasswordTV = findViewById(R.id.forgotPasswordTV_LoginCard);
        loginProgress = findViewById(R.id.progress_LoginBtn);
        registerProgress = findViewById(R.id.progress_RegisterBtn);
        dontYouRegisterTV = findViewById(R.id.dontYouRegisterTV_Login);
        registerTV = findViewById(R.id.registerTV_Login);
        mailET_login = findViewById(R.id.mailET_LoginCard);
        passwordET_login = findViewById(R.id.passwordET_LoginCard);
        userNameET_register = findViewById(R.id.userNameET_RegisterCard);
        mailET_register = findViewById(R.id.mailET_RegisterCard);
        passwordET_register = findViewById(R.id.passwordET_RegisterCard);

        //animation for flipping cards
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        // setCameraDistance takes pixels, so the distance is multiplied by the display density; at
        // density 2.0 each card gets 16000, at 3.0 it gets 24000.
        loginCard.setCameraDistance(8000 * scale);
        registerCard.setCameraDistance(8000 * scale);

        // Both animators are inflated once and re-targeted on every flip, so flipFrontAnimator
        // always runs on the card being hidden and flipBackAnimator on the card being shown.
        flipFrontAnimator = AnimatorInflater.loadAnimator(this, R.animator.flip_front);
        flipBackAnimator = AnimatorInflater.loadAnimator(this, R.animator.flip_back);
    }

    /**
     * Click handler that swaps the two cards. Both animators start together, and the visibility
     * switch and the change of the prompt text under the cards are posted 350 ms later, so the
     * outgoing card stays laid out while the animation runs.
     */
    public void flipCard(View view) {
        if (!isFlip) {
            flipFrontAnimator.setTarget(loginCard);
            flipBackAnimator.setTarget(registerCard);
            flipFrontAnimator.start();
            flipBackAnimator.start();
            // The flag changes at once rather than in the delayed runnable, so a second tap within
            // the 350 ms takes the other branch and reverses the flip.
            isFlip = true;
            // The no-argument Handler binds to the calling thread's looper, which for a click
            // handler is the main thread, so the runnable may touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dontYouRegisterTV.setText(R.string.already_member);
                    registerTV.setText(R.string.login);
                    registerCard.setVisibility(View.VISIBLE);
                    // GONE rather than INVISIBLE takes the login card out of layout, so only the
                    // register card occupies the space.
                    loginCard.setVisibility(View.GONE);
                }
            }, 350);
        } else {
            // Mirror of the branch above: the register card is hidden, the login card is shown and
            // the prompt text goes back to its first strings.
            flipFrontAnimator.setTarget(registerCard);
            flipBackAnimator.setTarget(loginCard);
            flipFrontAnimator.start();
            flipBackAnimator.start();
            isFlip = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dontYouRegisterTV.setText(R.string.dont_you_register);
                    registerTV.setText(R.string.register);
                    loginCard.setVisibility(View.VISIBLE);
                    registerCard.setVisibility(View.GONE);
                }
            }, 350);
        }
    }

    /**
     * Validates the login fields, then signs in through login. Only the first failing check shows
     * a toast, so a malformed mail with a short password reports just the mail. Inputs are trimmed
     * first, so a password of "  12345  " counts as 5 characters and is rejected.
     */
    public void loginClick(View view) {

        String mail = mailET_login.getText().toString().trim();
        String password = passwordET_login.getText().toString().trim();

        if(!Util.isMail(mail))
            Toast.makeText(this, "Geçersiz formatta bir mail adresi girdiniz!", Toast.LENGTH_SHORT).show();
        else if(password.length() < 6)
            Toast.makeText(this, "Parolanız en az 6 karaktere sahip olmalıdır!", Toast.LENGTH_SHORT).show();
        else{
            // The button stays unclickable while the request runs. The failure path makes it
            // clickable again, and so does goMain when it cannot read the record; success leaves
            // the screen through goMain.
            loginBtnCard.setClickable(false);
            // The label hides and the spinner shows inside the same card, the visible side of the
            // locked button above.
            loginBtnTV.setVisibility(View.GONE);
            loginProgress.setVisibility(View.VISIBLE);

            login(
                    mail,
                    password,
                    new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            // goMain still has to read the user's record before leaving; until it
                            // reports, the button stays locked.
                            goMain();
                        }
                    },
                    new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // FirebaseAuthInvalidUserException gets a toast of its own; every
                            // other failure, a wrong password included, falls to the second
                            // message.
                            if(e instanceof FirebaseAuthInvalidUserException){
                                Toast.makeText(LoginActivity.this, "Kullanıcı Bulunamadı", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(LoginActivity.this, "E-Posta veya Şifre Hatalı", Toast.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                            System.out.println(e.getLocalizedMessage());
                            // Restores the button so the user can retry with corrected input.
                            loginBtnCard.setClickable(true);
                            loginBtnTV.setVisibility(View.VISIBLE);
                            loginProgress.setVisibility(View.GONE);
                        }
                    }
            );
        }
    }

    /**
     * Follows the same pattern as loginClick, with a user name check first. A name of only spaces
     * trims to length 0 and is rejected before the mail is checked.
     */
    public void registerClick(View view) {
        String userName = userNameET_register.getText().toString().trim();
        String mail = mailET_register.getText().toString().trim();
        String password = passwordET_register.getText().toString().trim();

        if(userName.length() == 0)
            Toast.makeText(this, "Kullanıcı adınız en az 1 karaktere sahip olmalıdır!", Toast.LENGTH_SHORT).show();
        else if (!Util.isMail(mail))
            Toast.makeText(this, "Geçersiz formatta bir mail adresi girdiniz!", Toast.LENGTH_SHORT).show();
        else if(password.length() < 6)
            Toast.makeText(this, "Parolanız en az 6 karaktere sahip olmalıdır!", Toast.LENGTH_SHORT).show();
        else{
            // Disabled until register reports a result. The failure listener below restores the
            // button, and so does goMain when it cannot read the record; success leaves the screen.
            registerBtnCard.setClickable(false);
            registerBtnTV.setVisibility(View.GONE);
            registerProgress.setVisibility(View.VISIBLE);

            // register reports success only after both the auth account and the database record
            // exist, so goMain can read the record it just wrote.
            register(
                    userName,
                    mail,
                    password,
                    new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object o) {
                            goMain();
                        }
                    },
                    new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // FirebaseAuthUserCollisionException comes from account creation when
                            // the mail is already registered; database write failures and all
                            // other errors take the generic message.
                            if(e instanceof FirebaseAuthUserCollisionException){
                                Toast.makeText(LoginActivity.this, "Bu mail adresi zaten kayıtlı", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(LoginActivity.this, "Kayıt İşlemi Başarısız", Toast.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                            System.out.println(e.getLocalizedMessage());
                            registerBtnCard.setClickable(true);
                            registerBtnTV.setVisibility(View.VISIBLE);
                            registerProgress.setVisibility(View.GONE);
                        }
                    }
            );
        }

    }
    /**
     * Starts the Google sign-in flow, whose outcome comes back through onActivityResult with
     * GOOGLE_SIGN_IN_REQUEST. Unlike the email buttons, nothing is locked or shows a spinner here.
     */
    public void googleLoginClick(View view) {
        Intent  signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent,GOOGLE_SIGN_IN_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GOOGLE_SIGN_IN_REQUEST){
            // The task returned here is already complete, so getException and getResult are read
            // directly without attaching listeners.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if(task.getException() != null){
                task.getException().printStackTrace();
                System.out.println("exception : " + task.getException().getLocalizedMessage());
                System.out.println("exception cause : " + task.getException().getCause());
                Toast.makeText(this, "Oturum Açılamadı", Toast.LENGTH_SHORT).show();
            }else{
                try {
                    // getResult with ApiException.class rethrows an ApiException failure as a
                    // checked exception, which the catch below turns into the same toast as the
                    // branch above.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // A null account ends the flow with no toast and no Firebase sign-in.
                    if(account != null){
                        firebaseAuthWithGoogle(account.getIdToken());
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    System.out.println("hata : " + e.getLocalizedMessage());
                    Toast.makeText(this, "Oturum Açılamadı", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Exchanges the Google ID token for a Firebase credential, with the access token left null,
     * and signs in. It then makes sure a record exists under "user/<uid>" before calling goMain.
     * Every failure along the way only shows a toast.
     */
    private void firebaseAuthWithGoogle(String idToken){
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken,null);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this,new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if(task.isSuccessful()){
                            FirebaseUser firebaseUser = auth.getCurrentUser();
                            // Built from the Firebase profile's display name and email with the
                            // literal "standard"; it is written only if no record exists yet.
                            User user = new User(
                                    firebaseUser.getUid(),
                                    firebaseUser.getDisplayName(),
                                    firebaseUser.getEmail(),
                                    firebaseUser.getUid(),
                                    "standard"
                            );
                            final DatabaseReference databaseReference = firebaseDatabase.getReference().child("user").child(user.getUid());
                            databaseReference.get().addOnSuccessListener(new OnSuccessListener<DataSnapshot>() {
                                @Override
                                public void onSuccess(DataSnapshot dataSnapshot) {
                                    // Only a first-time Google user gets a new record. An existing
                                    // record keeps whatever memberType it already holds, and
                                    // goMain reads it as it is.
                                    if(!dataSnapshot.exists()){
                                        databaseReference.setValue(user.toMap()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if(task.getException() != null) {
                                                    task.getException().printStackTrace();
                                                    Toast.makeText(LoginActivity.this, "Oturum Açılamadı", Toast.LENGTH_SHORT).show();
                                                } else{
                                                    // goMain runs only after the write has completed, so
                                                    // its read sees the new record.
                                                    goMain();}

                                            }
                                        });
                                    }
                                    else{
                                        goMain();
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this, "Oturum Açılamadı", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else{
                            task.getException().printStackTrace();
                            Toast.makeText(LoginActivity.this, "Oturum Açılamadı", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Thin wrapper that attaches the caller's listeners to the sign-in task, so success and
     * failure handling stays in loginClick.
     */
    private void login(String mail, String password, OnSuccessListener<AuthResult> onSuccessListener, OnFailureListener onFailureListener){
        firebaseAuth
                .signInWithEmailAndPassword(mail, password)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * Chains two steps: create the auth account, then write the user's record to "user/<uid>". The
     * caller's success listener is attached only to the write, so it fires once both steps have
     * succeeded. The same failure listener sits on both tasks, so an error in either step reaches
     * the caller through one path.
     */
    private void register(String userName,String mail, String password, OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        firebaseAuth
                .createUserWithEmailAndPassword(mail, password)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // The uid comes from the account just created. It is also the key the
                        // record is written under, and the uid goMain later reads through
                        // getCurrentUser.
                        User user = new User(authResult.getUser().getUid(),userName, mail, authResult.getUser().getUid(), "standard");

                        firebaseDatabase
                                .getReference()
                                .child("user")
                                .child(authResult.getUser().getUid())
                                .setValue(user.toMap())
                                .addOnSuccessListener(onSuccessListener)
                                .addOnFailureListener(onFailureListener);
                    }
                })
                .addOnFailureListener(onFailureListener);
    }

    /**
     * Shows a dialog that asks for a mail address and sends a Firebase password reset to it. The
     * dialog is created before the click listener so onClick can dismiss it. It closes only after
     * a successful send, so after a failure or a malformed address the user can retry in place.
     */
    public void forgotPasswordClick(View view){
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is applied.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_reset_password,null,false);
        AlertDialog dialog = new AlertDialog
                .Builder(this)
                .setView(dialogView)
                .create();

        EditText mailET = dialogView.findViewById(R.id.mailET_forgotPassword);
        Button sendBtn = dialogView.findViewById(R.id.sendMailBTN_forgotPassword);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mail = mailET.getText().toString().trim();
                // A malformed address never reaches Firebase; only the format toast is shown.
                if(Util.isMail(mail)) {
                    firebaseAuth.sendPasswordResetEmail(mail)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    Toast.makeText(LoginActivity.this, "Sıfırlama e-postası mail adresinize gönderildi", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this, "Sıfırlama e-postası gönderilemedi", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                else{
                    Toast.makeText(LoginActivity.this, "Mail geçersiz formatta !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Caches userName and memberType from the user's database record, then opens MainActivity.
     * Requires a signed-in user. If the read fails, the screen is not left and both buttons work
     * again.
     */
    private void goMain(){
        Intent intentToMain = new Intent(LoginActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops LoginActivity from the back stack, so Back from
        // MainActivity does not return to the sign-in screen.
        intentToMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        System.out.println("goMain");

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
                            Toast.makeText(LoginActivity.this, "Oturum Açılamadı", Toast.LENGTH_SHORT).show();
                            // Both buttons are restored because goMain is reached from login,
                            // register and Google sign-in, and this branch cannot tell which one
                            // called it.
                            loginBtnCard.setClickable(true);
                            loginBtnTV.setVisibility(View.VISIBLE);
                            loginProgress.setVisibility(View.GONE);
                            registerBtnCard.setClickable(true);
                            registerBtnTV.setVisibility(View.VISIBLE);
                            registerProgress.setVisibility(View.GONE);
                        }else{
                            System.out.println("goMain 2");
                            // A missing child yields null here, and putString with null removes
                            // the key, so MemberTypeViewModel falls back to "standard" when it
                            // reads memberType.
                            String userName = task.getResult().child("userName").getValue(String.class);
                            sharedPreferences.edit().putString("userName",userName).apply();

                            String memberType = task.getResult().child("memberType").getValue(String.class);
                            sharedPreferences.edit().putString("memberType",memberType).apply();
                            // finish ends this instance right after MainActivity starts, alongside
                            // the CLEAR_TASK flag set above.
                            startActivity(intentToMain);
                            finish();
                        }
                    }
                });
    }
}
