/*
 * Covers the quiz list of the "seyir" category and the screens it leads to: details, questions,
 * results and back to categories. Each test signs a member up, launches the main screen and
 * navigates straight to the list with the category argument, then clicks by view id and reads
 * texts and visibilities. The member type decides whether the third row is locked. Read marks live
 * in the markedQuizzes SharedPreferences file under the category id, and interstitial state is
 * read from AdViewModel.
 */
package com.quaroren.quizappturk.quiz;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.firestore.FirebaseFirestore;
import com.quaroren.quizappturk.AdViewModel;
import com.quaroren.quizappturk.AppTestBase;
import com.quaroren.quizappturk.MainActivity;
import com.quaroren.quizappturk.R;
import com.quaroren.quizappturk.categories.CategoriesFragmentDirections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class QuizTest extends AppTestBase {

    private MainActivity activity;

    /** Signs a member up, opens the main screen and goes to the quiz list of "seyir". */
    private NavController openList(String memberType) {
        // The email is built from the member type, so one test can sign up a standard and then a
        // premium member without the accounts clashing.
        signUp(memberType + "@example.com", "gizli123", "Deniz", memberType);
        activity = launch(MainActivity.class);
        NavController nav = Navigation.findNavController(activity, R.id.fragment_container);
        // Navigates straight to the list through the generated action, skipping the category row
        // tap.
        nav.navigate(CategoriesFragmentDirections.actionCategoriesFragmentToListFragment("seyir"));
        idle();
        return nav;
    }

    private View row(int position, int id) {
        return row(activity, R.id.list_view, position).findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void takingAQuizShowsItsResultAndMarksItRead() {
        openList("standard");
        row(0, R.id.list_btn).performClick();
        idle();
        assertEquals("Harita Okuma", text(R.id.titleTV_DetailsFragment));

        click(R.id.startBtn_DetailsFragment);
        assertEquals("Harita Okuma: 1. soru - Hangisi doğrudur?", text(R.id.questionTV_QuizFragment));
        click(R.id.optionABtn_QuizFragment); // right: A
        click(R.id.optionABtn_QuizFragment); // wrong: B is right
        click(R.id.nextBtn_QuizFragment); // left

        // Three questions give one correct, one wrong and one missed, and 1 out of 3 shows as 33%.
        assertEquals("1 1 1 33%", text(R.id.results_correct_text) + " " + text(R.id.results_wrong_text)
                + " " + text(R.id.results_missed_text) + " " + text(R.id.results_percent));
        activity.onBackPressed();
        idle();
        // Back on the list, the finished quiz in row 0 shows its read mark while row 1, never
        // taken, does not.
        assertEquals(View.VISIBLE, row(0, R.id.markReadCard_QuizRecycler).getVisibility());
        assertEquals(View.GONE, row(1, R.id.markReadCard_QuizRecycler).getVisibility());
    }

    @Test
    public void thirdRowIsLockedForStandardAndOpenForPremium() {
        openList("standard");
        assertEquals(View.GONE, row(1, R.id.lockLayout_QuizListItem).getVisibility());
        // The third row hides its open button behind the lock; tapping the lock opens the dialog
        // with the billing option.
        assertEquals(View.INVISIBLE, row(2, R.id.list_btn).getVisibility());
        row(2, R.id.lockLayout_QuizListItem).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.billingOptionsBtn_SubsDialog));

        // A second, premium account reopens the list; the same row is now unlocked and opens its
        // details.
        openList("premium");
        assertEquals(View.GONE, row(2, R.id.lockLayout_QuizListItem).getVisibility());
        row(2, R.id.list_btn).performClick();
        idle();
        assertEquals("Gök Seyri", text(R.id.titleTV_DetailsFragment));
    }

    @Test
    public void reusedRowsKeepTheFirstTwoQuizzesOpen() {
        // Twelve extra quizzes make the list scroll so rows get reused; position 0 must still be
        // unlocked after reuse.
        for (int i = 0; i < 12; i++) {
            FirebaseFirestore.getInstance().collection("categories").document("seyir").collection("quizzes")
                    .document("ek-" + i).set(Map.of("quiz_id", "ek-" + i, "name", "Ek " + i, "desc", "Ek sınav", "level", "Zor"));
        }
        openList("standard");

        View first = firstRowAfterReuse(activity, R.id.list_view);
        assertEquals(View.GONE, first.findViewById(R.id.lockLayout_QuizListItem).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.list_btn).getVisibility());
    }

    @Test
    public void failedReadsStopTheListProgressAndAreToldInTheQuiz() {
        // With Firestore offline the list read fails, and the progress indicator must still be
        // hidden.
        FirebaseFirestore.getInstance().disableNetwork();
        openList("premium");
        assertEquals(View.GONE, activity.findViewById(R.id.list_progress).getVisibility());

        FirebaseFirestore.getInstance().enableNetwork();
        openList("standard");
        row(0, R.id.list_btn).performClick();
        idle();
        FirebaseFirestore.getInstance().disableNetwork();
        // Clears earlier toasts so that only the one raised by the start tap can match.
        ShadowToast.reset();
        click(R.id.startBtn_DetailsFragment);
        assertEquals("Data not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheMarkUnmarksTheQuiz() {
        SharedPreferences marked = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.quaroren.quizappturk.markedQuizzes", 0);
        // commit writes synchronously, so the mark for seyir-2 is stored before the list reads it.
        marked.edit().putStringSet("seyir", new HashSet<>(Collections.singleton("seyir-2"))).commit();
        openList("standard");

        // Tapping a shown mark hides it and removes the quiz id from the stored set.
        row(1, R.id.markReadCard_QuizRecycler).performClick();
        idle();
        assertEquals(View.GONE, row(1, R.id.markReadCard_QuizRecycler).getVisibility());
        assertFalse(marked.getStringSet("seyir", null).contains("seyir-2"));
    }

    @Test
    public void homeButtonGoesBackThroughALoadedInterstitialOrAtOnce() {
        NavController nav = openList("standard");
        MutableLiveData<InterstitialAd> ad =
                new ViewModelProvider(activity).get(AdViewModel.class).getInterstitialAd(activity);
        // An interstitial is already loaded once the list is open.
        assertNotNull(ad.getValue());

        for (int i = 0; i < 2; i++) { // the ad is shown once, then none is loaded
            // Each round jumps to the result screen with a score of 1, 0 and 0. The first home tap
            // goes through the loaded ad, which clears it, and the second goes back at once. Both
            // end on categories with nothing left beneath it.
            nav.navigate(R.id.resultFragment,
                    QuizFragmentDirections.actionQuizFragmentToResultFragment(1, 0, 0).getArguments());
            idle();
            click(R.id.results_home_btn);
            assertNull(ad.getValue());
            assertEquals(R.id.categoriesFragment, nav.getCurrentDestination().getId());
            assertNull(nav.getPreviousBackStackEntry());
        }
    }
}
