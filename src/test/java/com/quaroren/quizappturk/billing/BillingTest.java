/*
 * Drives the membership purchase flow through the main screen. A test signs a user up, launches
 * MainActivity and taps through the subscription-end or buy dialogs into the billing screen. It
 * then taps the premium button and checks the toast, the user's fields in the Realtime Database
 * and the member type held by MemberTypeViewModel. Whether that tap counts as paid depends on
 * BillingClient.completeNextPurchaseForTest being called before it.
 */
package com.quaroren.quizappturk.billing;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.database.FirebaseDatabase;
import com.quaroren.quizappturk.AppTestBase;
import com.quaroren.quizappturk.MainActivity;
import com.quaroren.quizappturk.MemberTypeViewModel;
import com.quaroren.quizappturk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BillingTest extends AppTestBase {

    /**
     * Reads user/<uid>/<key> back from the Realtime Database as a plain object, so a stored Date
     * or String can be compared directly with assertEquals.
     */
    private static Object stored(String uid, String key) {
        return FirebaseDatabase.getInstance().getReference().child("user").child(uid).child(key)
                .get().getResult().getValue(Object.class);
    }

    /**
     * Clicks and then idles, so click listeners, dialogs and navigation have run before the next
     * lookup or assertion.
     */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void renewFromEndDialogBuysUnpaid() {
        String uid = signUp("ali@example.com", "gizli123", "Ali", "premium");
        // An end date one second after the epoch lies in the past, so launching raises the
        // subscription-end dialog whose renew button is tapped next.
        FirebaseDatabase.getInstance().getReference().child("user").child(uid)
                .child("subscriptionEndDate").setValue(new Date(1000));
        MainActivity activity = launch(MainActivity.class);

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.renewMembershipBtn_SubsEndDialog));
        assertEquals(R.id.billingFragment, destination(activity));
        // No paid purchase is queued, so this tap must leave the membership unpaid: the user stays
        // standard and keeps the old end date in both the database and the view model.
        tap(activity.findViewById(R.id.premiumBtn_BillingFragment));

        assertEquals("Ödeme tamamlanmadı, üyeliğiniz değişmedi", ShadowToast.getTextOfLatestToast());
        assertEquals("standard", stored(uid, "memberType"));
        assertEquals(new Date(1000), stored(uid, "subscriptionEndDate"));
        assertEquals("standard", new ViewModelProvider(activity).get(MemberTypeViewModel.class)
                .getMemberType(activity).getValue());
    }

    @Test
    public void buyDialogsOpenBillingAndPaidPremiumUnlocksQuizzes() {
        String uid = signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        MainActivity activity = launch(MainActivity.class);

        tap(row(activity, R.id.categories_recycler, 0).findViewById(R.id.documentsBtn_CategoryRecycler));
        tap(row(activity, R.id.documentsRecycler_DocumentsFragment, 2));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.billingOptionsBtn_SubsDialog));
        assertEquals(R.id.billingFragment, destination(activity));
        // Two backs leave the billing and documents screens, so the quiz button of the same
        // category row can be tapped.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();

        tap(row(activity, R.id.categories_recycler, 0).findViewById(R.id.quizBtn_CategoryRecycler));
        tap(row(activity, R.id.list_view, 2).findViewById(R.id.lockLayout_QuizListItem));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.billingOptionsBtn_SubsDialog));
        assertEquals(R.id.billingFragment, destination(activity));

        // Queues a paid result for the next purchase; without it the premium tap reports an
        // unfinished payment, as in the other test.
        BillingClient.completeNextPurchaseForTest();
        tap(activity.findViewById(R.id.premiumBtn_BillingFragment));

        assertEquals("Satın alma başarılı! Üyelik tipiniz: premium", ShadowToast.getTextOfLatestToast());
        assertEquals("premium", stored(uid, "memberType"));
        Calendar monthOn = Calendar.getInstance();
        monthOn.add(Calendar.MONTH, 1);
        long end = ((Date) stored(uid, "subscriptionEndDate")).getTime();
        // The new end date must lie within a minute of one month from now, which leaves room for
        // the time the flow itself takes.
        assertTrue(Math.abs(end - monthOn.getTimeInMillis()) < 60_000);

        activity.onBackPressed();
        idle();
        // Back on the quiz list, the third row that was locked before the purchase now hides its
        // lock and shows its open button.
        View third = row(activity, R.id.list_view, 2);
        assertEquals(View.GONE, third.findViewById(R.id.lockLayout_QuizListItem).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.list_btn).getVisibility());
    }
}
