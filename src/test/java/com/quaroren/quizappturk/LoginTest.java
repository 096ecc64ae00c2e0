/*
 * Drives LoginActivity through its login card, register card, Google sign-in result,
 * password-reset dialog and card flip, plus MainActivity's logout button. Each test types into
 * EditTexts and clicks through helpers that drain the main looper. It then checks the latest
 * toast, the button and progress state, the next started activity, the cached "userName" and
 * "memberType" preferences, and the "user/<uid>" database record. signUp leaves its account signed
 * in, so tests that need a signed-out start call signOut themselves.
 */
package com.quaroren.quizappturk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Only sets the text and posts nothing. Validation runs when a button is clicked.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Drains the main looper after the click, so callbacks from the auth and database calls have
     * run before any assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void assertOpenedMain(Activity activity) {
        // Takes the intent off Robolectric's queue of started activities. If no activity was
        // started it is null, and the next line fails with a NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Needs a signed-in user. The result is read straight off the task, so the test relies on the
     * task being complete once get returns.
     */
    private static DataSnapshot userRecord() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseDatabase.getInstance().getReference().child("user").child(uid).get().getResult();
    }

    @Test
    public void registeredAccountLogsInToMain() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "premium");
        // Signs out so that the login card, not an existing session, has to sign the account in.
        FirebaseAuth.getInstance().signOut();
        LoginActivity activity = launch(LoginActivity.class);

        type(activity.getWindow().getDecorView(), R.id.mailET_LoginCard, "ayse@example.com");
        type(activity.getWindow().getDecorView(), R.id.passwordET_LoginCard, "gizli123");
        click(activity, R.id.loginBtnCard_LoginCard);

        assertOpenedMain(activity);
        // The cached member type has to come from the account's record, since the test's own
        // launch did not write it.
        assertEquals("premium", activity.getSharedPreferences("com.quaroren.quizappturk", 0)
                .getString("memberType", null));
        assertEquals("Ayşe", activity.getSharedPreferences("com.quaroren.quizappturk", 0)
                .getString("userName", null));
    }

    @Test
    public void badMailShortOrWrongPasswordOrAnUnreadableRecordGiveTheirToastsAndTheButtonBack() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        FirebaseAuth.getInstance().signOut();
        LoginActivity activity = launch(LoginActivity.class);
        View root = activity.getWindow().getDecorView();

        // Each later step fixes the fault of the step before, so each expected toast can come from
        // only one check: first the mail format, then the password length, then the wrong
        // password.
        type(root, R.id.mailET_LoginCard, "ayse-at-example");
        type(root, R.id.passwordET_LoginCard, "gizli123");
        click(activity, R.id.loginBtnCard_LoginCard);
        assertEquals("Geçersiz formatta bir mail adresi girdiniz!", ShadowToast.getTextOfLatestToast());

        type(root, R.id.mailET_LoginCard, "ayse@example.com");
        type(root, R.id.passwordET_LoginCard, "gizli");
        click(activity, R.id.loginBtnCard_LoginCard);
        assertEquals("Parolanız en az 6 karaktere sahip olmalıdır!", ShadowToast.getTextOfLatestToast());

        // The mail is valid and the password has six or more characters, so only the password
        // mismatch is left to fail.
        type(root, R.id.passwordET_LoginCard, "yanlis123");
        click(activity, R.id.loginBtnCard_LoginCard);
        assertEquals("E-Posta veya Şifre Hatalı", ShadowToast.getTextOfLatestToast());
        // After a failed attempt the button can be clicked again, its label is back and the
        // progress indicator is hidden.
        assertTrue(activity.findViewById(R.id.loginBtnCard_LoginCard).isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_LoginBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_LoginBtn).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The password is correct again, so the database going offline is the only difference from
        // a successful login. The expected toast comes from that failure.
        FirebaseDatabase.getInstance().goOffline();
        type(root, R.id.passwordET_LoginCard, "gizli123");
        click(activity, R.id.loginBtnCard_LoginCard);
        assertEquals("Oturum Açılamadı", ShadowToast.getTextOfLatestToast());
        // The same restoring of the button holds after this later failure.
        assertTrue(activity.findViewById(R.id.loginBtnCard_LoginCard).isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_LoginBtn).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registerCreatesTheAccountAndItsStandardRecord() {
        LoginActivity activity = launch(LoginActivity.class);
        View root = activity.getWindow().getDecorView();

        type(root, R.id.userNameET_RegisterCard, "Mehmet");
        type(root, R.id.mailET_RegisterCard, "mehmet@example.com");
        type(root, R.id.passwordET_RegisterCard, "gizli123");
        click(activity, R.id.registerBtnCard_RegisterCard);

        assertOpenedMain(activity);
        assertEquals("mehmet@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("standard", userRecord().child("memberType").getValue(String.class));
        assertEquals("Mehmet", userRecord().child("userName").getValue(String.class));
    }

    @Test
    public void registerChecksNameMailPasswordInOrderAndRefusesAUsedMail() {
        // Registers the mail first, so the final, otherwise valid submission runs into an account
        // that already exists.
        signUp("mehmet@example.com", "gizli123", "Mehmet", "standard");
        LoginActivity activity = launch(LoginActivity.class);
        View root = activity.getWindow().getDecorView();

        // The mail is filled but the user name is empty, and the user-name toast appears. So the
        // name is checked before the mail.
        type(root, R.id.mailET_RegisterCard, "bozuk");
        click(activity, R.id.registerBtnCard_RegisterCard);
        assertEquals("Kullanıcı adınız en az 1 karaktere sahip olmalıdır!", ShadowToast.getTextOfLatestToast());

        type(root, R.id.userNameET_RegisterCard, "Mehmet");
        click(activity, R.id.registerBtnCard_RegisterCard);
        assertEquals("Geçersiz formatta bir mail adresi girdiniz!", ShadowToast.getTextOfLatestToast());

        type(root, R.id.mailET_RegisterCard, "mehmet@example.com");
        // Three characters is below the six the length check asks for.
        type(root, R.id.passwordET_RegisterCard, "123");
        click(activity, R.id.registerBtnCard_RegisterCard);
        assertEquals("Parolanız en az 6 karaktere sahip olmalıdır!", ShadowToast.getTextOfLatestToast());

        type(root, R.id.passwordET_RegisterCard, "gizli123");
        click(activity, R.id.registerBtnCard_RegisterCard);
        assertEquals("Bu mail adresi zaten kayıtlı", ShadowToast.getTextOfLatestToast());
        // A refused registration gives the button back and opens nothing.
        assertTrue(activity.findViewById(R.id.registerBtnCard_RegisterCard).isClickable());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleSignInCreatesAStandardRecordOnceAndKeepsAReturningMembersType() {
        LoginActivity activity = launch(LoginActivity.class);
        // The result's extras carry the chosen account's mail and display name.
        chooseGoogleAccount(activity, new Intent().putExtra("email", "zeynep@example.com")
                .putExtra("displayName", "Zeynep"));

        assertOpenedMain(activity);
        assertEquals("standard", userRecord().child("memberType").getValue(String.class));
        assertEquals("Zeynep", userRecord().child("userName").getValue(String.class));
        assertEquals("zeynep@example.com", userRecord().child("mail").getValue(String.class));

        // Changes the stored member type between the two sign-ins. The second sign-in has to keep
        // "gold" rather than write "standard" again.
        FirebaseDatabase.getInstance().getReference().child("user")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("memberType").setValue("gold");
        FirebaseAuth.getInstance().signOut();
        LoginActivity again = launch(LoginActivity.class);
        chooseGoogleAccount(again, new Intent().putExtra("email", "zeynep@example.com")
                .putExtra("displayName", "Zeynep"));

        assertOpenedMain(again);
        assertEquals("gold", userRecord().child("memberType").getValue(String.class));
        // The returning member's type from the record is also what gets cached.
        assertEquals("gold", again.getSharedPreferences("com.quaroren.quizappturk", 0)
                .getString("memberType", null));
    }

    @Test
    public void googleResultWithoutAnAccountCannotSignIn() {
        LoginActivity activity = launch(LoginActivity.class);
        // The result carries no account extras, so sign-in has to fail and leave nobody signed in.
        chooseGoogleAccount(activity, new Intent());

        assertEquals("Oturum Açılamadı", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private static void chooseGoogleAccount(LoginActivity activity, Intent result) {
        // The clicked view is passed as null, so this path has to work without a view.
        activity.googleLoginClick(null);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Hands the sign-in intent back to the activity with RESULT_OK and the given data, as if
        // the user had picked an account.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void passwordResetClosesOnlyAfterTheMailIsSent() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        LoginActivity activity = launch(LoginActivity.class);
        click(activity, R.id.forgotPasswordTV_LoginCard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View send = dialog.findViewById(R.id.sendMailBTN_forgotPassword);

        // A badly formatted mail gets its toast and leaves the dialog open.
        type(dialog.getWindow().getDecorView(), R.id.mailET_forgotPassword, "ayse");
        send.performClick();
        idle();
        assertEquals("Mail geçersiz formatta !", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A well-formed mail with no account behind it also keeps the dialog open.
        type(dialog.getWindow().getDecorView(), R.id.mailET_forgotPassword, "kimse@example.com");
        send.performClick();
        idle();
        assertTrue(dialog.isShowing());

        // Only the mail of the account from signUp gets the sent toast, and the dialog closes only
        // after that.
        type(dialog.getWindow().getDecorView(), R.id.mailET_forgotPassword, "ayse@example.com");
        send.performClick();
        idle();
        assertEquals("Sıfırlama e-postası mail adresinize gönderildi", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutSignsOutClearsTheCacheAndOpensLogin() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "premium");
        MainActivity activity = launch(MainActivity.class);
        // Writes userName after the launch, so the key is present at the moment of logout and its
        // removal can be checked.
        activity.getSharedPreferences("com.quaroren.quizappturk", 0).edit().putString("userName", "Ayşe").apply();
        ArrayList<View> buttons = new ArrayList<>();
        // Finds the logout control by its visible text and clicks the first match.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Çıkış Yap", View.FIND_VIEWS_WITH_TEXT);

        buttons.get(0).performClick();
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(activity.getSharedPreferences("com.quaroren.quizappturk", 0).contains("userName"));
        assertFalse(activity.getSharedPreferences("com.quaroren.quizappturk", 0).contains("memberType"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK. CLEAR_TASK clears the existing task,
        // so going back cannot return to the signed-out main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flipCardSwapsTheLoginAndRegisterCards() {
        LoginActivity activity = launch(LoginActivity.class);

        click(activity, R.id.registerTV_Login);
        // Advances the clock 400 ms so that delayed steps of the flip run before the visibility
        // checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.registerCard_Login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loginCard_Login).getVisibility());
        // While the register card is shown, the switch text offers the way back to login.
        assertEquals(activity.getString(R.string.login),
                ((TextView) activity.findViewById(R.id.registerTV_Login)).getText().toString());

        click(activity, R.id.registerTV_Login);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginCard_Login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.registerCard_Login).getVisibility());
        // After flipping back, the text is checked on the separate dontYouRegister view, not on
        // the switch view.
        assertEquals(activity.getString(R.string.dont_you_register),
                ((TextView) activity.findViewById(R.id.dontYouRegisterTV_Login)).getText().toString());
    }
}
