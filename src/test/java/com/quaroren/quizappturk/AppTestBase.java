package com.quaroren.quizappturk;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.StubBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: every test starts from the stand-ins' data file, AsyncTasks
 * (the PDF download) run at once on the calling thread, so that none outlives its test, and the
 * activities that a test launched are destroyed after it, so the screens' static bundles go too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void resetStandIns() {
        StubBackend.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void destroyLaunched() {
        idle();
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Launches the activity as the system would, and lets its first tasks complete. */
    protected <T extends Activity> T launch(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    /** The row at position of the list, laid out on a tall screen so that every row has a view. */
    protected static View row(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        recycler.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(5000, EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls the list row by row down to its last row and back up to the first, so that reused
     * holders show the first rows, then tells the rows the member type "standard" again; gives the
     * first row.
     */
    protected static View firstRowAfterReuse(FragmentActivity activity, int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        int last = list.getAdapter().getItemCount() - 1;
        for (int i = 1; i <= 2 * last; i++) {
            list.scrollToPosition(i <= last ? i : 2 * last - i);
            idle();
        }
        new ViewModelProvider(activity).get(MemberTypeViewModel.class).setMemberType("standard", activity);
        idle();
        return list.getLayoutManager().findViewByPosition(0);
    }

    /** The id of the navigation destination that the activity shows. */
    protected static int destination(Activity activity) {
        return Navigation.findNavController(activity, R.id.fragment_container).getCurrentDestination().getId();
    }

    /**
     * An account signed in to the Auth stand-in, with its "user/<uid>" record and its name and
     * member type cached as LoginActivity caches them; gives its uid.
     */
    protected static String signUp(String mail, String password, String userName, String memberType) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(mail, password);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.quaroren.quizappturk", 0).edit()
                .putString("userName", userName).putString("memberType", memberType).apply();
        FirebaseDatabase.getInstance().getReference().child("user").child(uid)
                .setValue(new User(uid, userName, mail, uid, memberType).toMap());
        return uid;
    }
}
