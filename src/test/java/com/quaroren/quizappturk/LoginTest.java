package com.quaroren.quizappturk;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registeredAccountLogsInToMain() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "premium");
        FirebaseAuth.getInstance().signOut();
        LoginActivity activity = launch(LoginActivity.class);

        type(activity, R.id.mailET_LoginCard, "ayse@example.com");
        type(activity, R.id.passwordET_LoginCard, "gizli123");
        activity.findViewById(R.id.loginBtnCard_LoginCard).performClick();
        idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("premium", activity.getSharedPreferences("com.quaroren.quizappturk", 0)
                .getString("memberType", null));
    }

    @Test
    public void badMailGivesItsToast() {
        LoginActivity activity = launch(LoginActivity.class);

        type(activity, R.id.mailET_LoginCard, "ayse-at-example");
        type(activity, R.id.passwordET_LoginCard, "gizli123");
        activity.findViewById(R.id.loginBtnCard_LoginCard).performClick();
        idle();

        assertEquals("Geçersiz formatta bir mail adresi girdiniz!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
