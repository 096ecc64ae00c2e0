/*
 * Exercises MainActivity and the screens in its navigation graph. The tests cover loading the
 * member type and handling a lapsed subscription, anonymous sign-in at start, reading the category
 * list once and opening its screens, dropping member-type observers of screens that were left, the
 * theme FAB menu and night mode, banners per member type, and the share and rate intents. Each
 * test signs an account up first, launches through AppTestBase, then steers screens with the
 * NavController.
 */
package com.quaroren.quizappturk;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.quaroren.quizappturk.categories.CategoriesFragmentDirections;
import com.quaroren.quizappturk.documents.DocumentsFragmentDirections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * setDefaultNightMode is process-wide, so a test that switches to night mode would otherwise
     * leave it set for later tests.
     */
    @After
    public void followSystemNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.fragment_container);
    }

    private static DatabaseReference record(String uid) {
        return FirebaseDatabase.getInstance().getReference().child("user").child(uid);
    }

    /**
     * Reads the LiveData's current value without observing it.
     */
    private static String memberType(MainActivity activity) {
        return new ViewModelProvider(activity).get(MemberTypeViewModel.class).getMemberType(activity).getValue();
    }

    @Test
    public void mainLoadsTheMemberTypeAndAnInterstitial() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "premium");
        MainActivity activity = launch(MainActivity.class);

        assertEquals("premium", memberType(activity));
        // A non-null value shows that an interstitial was loaded for the screen.
        assertNotNull(new ViewModelProvider(activity).get(AdViewModel.class).getInterstitialAd(activity).getValue());
        assertEquals(R.id.categoriesFragment, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void aLapsedSubscriptionFallsBackToStandardWithItsDialog() {
        String uid = signUp("ayse@example.com", "gizli123", "Ayşe", "premium");

        // An end date 86,400,000 ms, one day, ahead keeps premium, and no dialog is shown.
        record(uid).child("subscriptionEndDate").setValue(new Date(System.currentTimeMillis() + 86_400_000L));
        assertEquals("premium", memberType(launch(MainActivity.class)));
        assertNull(ShadowDialog.getLatestDialog());

        // An end date 1000 ms in the past lapses the subscription. The view model and the stored
        // record both go to "standard", and the renewal dialog opens.
        record(uid).child("subscriptionEndDate").setValue(new Date(System.currentTimeMillis() - 1000));
        MainActivity lapsed = launch(MainActivity.class);
        assertEquals("standard", memberType(lapsed));
        assertEquals("standard", record(uid).child("memberType").get().getResult().getValue(String.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.renewMembershipBtn_SubsEndDialog));

        // Deleting the record and, separately, going offline each give the same toast prefix.
        record(uid).setValue(null);
        launch(MainActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Üyelik Tipi Alınamadı!"));
        // Clears the toast history, so the next check cannot pass on the toast from the
        // deleted-record case.
        ShadowToast.reset();
        FirebaseDatabase.getInstance().goOffline();
        launch(MainActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Üyelik Tipi Alınamadı!"));
    }

    @Test
    public void startScreenSignsInAnonymouslyWhenNobodyIsSignedIn() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        // Creates the activity while the account is still signed in. The sign-out then only shows
        // from onStart on.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        FirebaseAuth.getInstance().signOut();

        controller.start().postCreate(null).resume().visible();
        idle();

        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // The new current user has no mail, so the sign-in was anonymous.
        assertNull(FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(R.id.categoriesFragment, nav(controller.get()).getCurrentDestination().getId());
        controller.pause().stop().destroy();

        // Stopped before the sign-in returns: only the check of the next start goes on.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        FirebaseAuth.getInstance().signOut();
        controller.start().postCreate(null).resume().pause().stop().start().resume();
        idle();
        // Even when the stop comes before the sign-in returns, the screen still ends on the
        // category list.
        assertEquals(R.id.categoriesFragment, nav(controller.get()).getCurrentDestination().getId());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedCategoryReadStopsTheProgressAndIsReadAgainOnReturn() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        // With Firestore's network disabled, the category read fails. It gives the "Data not
        // found" toast and the progress view is hidden.
        FirebaseFirestore.getInstance().disableNetwork();
        MainActivity activity = launch(MainActivity.class);
        assertEquals("Data not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.categories_progress).getVisibility());

        FirebaseFirestore.getInstance().enableNetwork();
        // The recycler is passed only as a view argument. Opening the chat screen and popping back
        // rebuilds the categories screen, which reads again now that the network is back.
        activity.chatClick(activity.findViewById(R.id.categories_recycler));
        idle();
        nav(activity).popBackStack();
        idle();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.categories_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void leftScreensAndTheirRowsStopFollowingTheMemberType() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        MainActivity activity = launch(MainActivity.class);
        nav(activity).navigate(CategoriesFragmentDirections.actionCategoriesFragmentToListFragment("seyir"));
        idle();
        // Lays out row 2 of each list, so that bound rows exist and can follow the member type
        // before each screen is left.
        row(activity, R.id.list_view, 2);
        nav(activity).popBackStack();
        nav(activity).navigate(CategoriesFragmentDirections.actionCategoriesFragmentToDocumentsFragment("seyir"));
        idle();
        row(activity, R.id.documentsRecycler_DocumentsFragment, 2);
        nav(activity).popBackStack();
        idle();

        activity.chatClick(activity.findViewById(R.id.categories_recycler));
        idle();
        // Once the categories screen is left too, no screen or row still observes the member type.
        assertFalse(new ViewModelProvider(activity).get(MemberTypeViewModel.class).getMemberType(activity).hasObservers());
    }

    @Test
    public void categoriesListOpenTheirScreensAndComeBackWithoutANewRead() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        MainActivity activity = launch(MainActivity.class);
        RecyclerView recycler = activity.findViewById(R.id.categories_recycler);
        // The holder at position 0 exists because launch already laid the list out.
        RecyclerView.ViewHolder first = recycler.findViewHolderForAdapterPosition(0);

        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals("Seyir", ((TextView) first.itemView.findViewById(R.id.category_title)).getText().toString());
        assertEquals("Orta", ((TextView) first.itemView.findViewById(R.id.category_difficulty)).getText().toString());

        first.itemView.findViewById(R.id.quizBtn_CategoryRecycler).performClick();
        idle();
        assertEquals(R.id.listFragment, nav(activity).getCurrentDestination().getId());
        // The clicked row passes its category id as the list screen's argument.
        assertEquals("seyir", nav(activity).getBackStackEntry(R.id.listFragment).getArguments().getString("categoryId"));

        // Deletes a category between visits. After popping back the count stays 3, so the list was
        // not read again.
        FirebaseFirestore.getInstance().collection("categories").document("makine").delete();
        nav(activity).popBackStack();
        idle();
        recycler = activity.findViewById(R.id.categories_recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());

        // The second row opens the documents screen with its own category id.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.documentsBtn_CategoryRecycler).performClick();
        idle();
        assertEquals(R.id.documentsFragment, nav(activity).getCurrentDestination().getId());
        assertEquals("ingilizce", nav(activity).getBackStackEntry(R.id.documentsFragment).getArguments().getString("categoryId"));
    }

    @Test
    public void themeMenuOpensClosesAndSwitchesNightMode() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        MainActivity activity = launch(MainActivity.class);
        View addFab = activity.findViewById(R.id.add_fab);
        View dayFab = activity.findViewById(R.id.day_mode_fab);

        // The first click opens the menu. The second closes it, and one second of clock time lets
        // the closing finish before the checks.
        addFab.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dark_mode_fab).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nighmodetext).getVisibility());
        addFab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.nighmodetext).getVisibility());
        // isShown is false once the view or any of its parents is hidden.
        assertFalse(activity.findViewById(R.id.dark_mode_fab).isShown());

        // The night mode changes at once. Idling then lets the activity be recreated, so the old
        // instance is destroyed.
        activity.findViewById(R.id.dark_mode_fab).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        idle();
        assertTrue(activity.isDestroyed());
        // dayFab still belongs to the destroyed activity, and its click still sets MODE_NIGHT_NO.
        dayFab.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        idle();
    }

    @Test
    public void bannersAreHiddenForGoldAndRequestedForOthers() {
        for (String memberType : new String[]{"gold", "standard"}) {
            // @Before runs once per test, so the backend is reset for each pass of the loop.
            com.google.firebase.StubBackend.reset();
            signUp(memberType + "@example.com", "gizli123", "Ayşe", memberType);
            MainActivity activity = launch(MainActivity.class);
            Map<Integer, AdView> banners = new HashMap<>();
            // Collects the banners of each fragment as it resumes, with child fragments included,
            // since some screens are left again before the final checks.
            activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                            collectBanners(fragment.requireView(), banners);
                        }
                    }, true);
            collectBanners(activity.getWindow().getDecorView(), banners);
            nav(activity).navigate(CategoriesFragmentDirections.actionCategoriesFragmentToListFragment("seyir"));
            idle();
            nav(activity).popBackStack();
            nav(activity).navigate(CategoriesFragmentDirections.actionCategoriesFragmentToDocumentsFragment("seyir"));
            idle();
            // The PDF address points at port 1 of localhost. AsyncTasks run inline, so the
            // download ends within this call.
            nav(activity).navigate(DocumentsFragmentDirections.actionDocumentsFragmentToDocumentViewFragment("https://localhost:1/yok.pdf"));
            idle();

            // Four distinct banner ids are found across the activity and the screens visited.
            assertEquals(4, banners.size());
            for (AdView banner : banners.values()) {
                boolean gold = memberType.equals("gold");
                assertEquals(gold ? View.GONE : View.VISIBLE, banner.getVisibility());
                // For members other than gold each banner is visible and has an ad request under
                // way.
                assertEquals(!gold, banner.isLoading());
            }
        }
    }

    private static void collectBanners(View view, Map<Integer, AdView> banners) {
        if (view instanceof AdView) {
            // putIfAbsent keeps the first view found for each id, so revisited screens do not
            // replace it.
            banners.putIfAbsent(view.getId(), (AdView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectBanners(((android.view.ViewGroup) view).getChildAt(i), banners);
            }
        }
    }

    @Test
    public void shareAndRateOpenTheirIntents() {
        signUp("ayse@example.com", "gizli123", "Ayşe", "standard");
        MainActivity activity = launch(MainActivity.class);

        activity.findViewById(R.id.paylas).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.quaroren.quizappturk",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The first rate click opens the store app's market URI.
        activity.findViewById(R.id.yildiz).performClick();
        assertEquals(Uri.parse("market://details?id=com.quaroren.quizappturk"),
                shadowOf(activity).getNextStartedActivity().getData());

        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // web address is registered as resolvable, and the started intent carries the web address,
        // not the market URI.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quaroren.quizappturk"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        activity.findViewById(R.id.yildiz).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
