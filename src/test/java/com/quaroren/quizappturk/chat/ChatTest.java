/*
 * Exercises the chat screen, reached through the main screen's "Sohbet" view, against the seeded
 * Firestore "chat" collection. Tests add messages, open the chat and read the texts, reply titles
 * and bubble gravity of the rows the RecyclerView has attached. Search text filters the shown rows
 * and the send button writes a new message. The context menu offers deletion only on the user's
 * own messages, and tapping a reply preview scrolls to the replied message and selects it. The
 * tall-screen qualifier keeps short lists fully laid out, so row indexes match list positions
 * until a test scrolls.
 */
package com.quaroren.quizappturk.chat;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.quaroren.quizappturk.AppTestBase;
import com.quaroren.quizappturk.MainActivity;
import com.quaroren.quizappturk.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the few messages all show. */
@Config(qualifiers = "h2000dp")
public class ChatTest extends AppTestBase {

    /**
     * Document URL given to the user's own message, so that deleting the message can be checked
     * against Storage and the document icon against the viewer's navigation argument.
     */
    private static final String FILE = "https://localhost:8443/sohbet/ders-notlari.pdf";
    private MainActivity activity;
    private RecyclerView recycler;

    private String signUpDeniz() {
        return signUp("deniz@example.com", "gizli123", "Deniz", "standard");
    }

    /** Launches the main screen with the name cached as at login, and taps "Sohbet" there. */
    private void openChat() {
        activity = launch(MainActivity.class);
        // The name is cached in preferences before the chat opens, as login would have done.
        activity.getSharedPreferences("com.quaroren.quizappturk", 0).edit().putString("userName", "Deniz").apply();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Sohbet", View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains "Sohbet" is taken as the chat entry.
        found.get(0).performClick();
        idle();
        recycler = activity.findViewById(R.id.chatRecycler_ChatFragment);
    }

    /** The message texts of the rows on screen. */
    private List<String> shown() {
        // Idles first so filtering or a send has been applied; only attached rows are read, so
        // this lists what is on screen, not the whole adapter.
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(text(recycler.getChildAt(i), R.id.messageText_ChatRecycler));
        }
        return texts;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Each row's first child is placed by its FrameLayout gravity, which the tests expect to be
     * START for others' messages and END for the user's own.
     */
    private static int gravity(View row) {
        return ((FrameLayout.LayoutParams) ((ViewGroup) row).getChildAt(0).getLayoutParams()).gravity;
    }

    @Test
    public void categoriesOpenTheChatWithOwnAndOthersMessages() {
        String uid = signUpDeniz();
        // The own message, stamped with the current time, is expected last, after the three seeded
        // ones, so it lands in row 3.
        FirebaseFirestore.getInstance().collection("chat").document("benim")
                .set(new Message("benim", uid, "Deniz", "Selam", new Date()));
        openChat();

        assertEquals(Arrays.asList("Merhaba, gök seyri sınavına çalışan var mı?", "Ders notlarımı ekledim.",
                "Teşekkürler, çok işime yaradı!", "Selam"), shown());
        assertEquals(Gravity.START, gravity(recycler.getChildAt(0)));
        assertEquals(Gravity.END, gravity(recycler.getChildAt(3)));
        assertEquals("Mehmet", text(recycler.getChildAt(2), R.id.repliedMessageTitleText_ChatRecycler));
    }

    @Test
    public void searchFiltersAndSentMessagesJoinUnderIt() {
        String uid = signUpDeniz();
        openChat();

        type(R.id.searchET_ChatFragment, "ders");
        assertEquals(Arrays.asList("Ders notlarımı ekledim."), shown());
        type(R.id.messageET_ChatFragment, "Yarın çalışalım");
        activity.findViewById(R.id.sendBtn_ChatFragment).performClick();
        // The new message doesn't contain "ders", so it stays hidden while the filter is on, yet
        // the input is still cleared.
        assertEquals(Arrays.asList("Ders notlarımı ekledim."), shown());
        assertEquals("", ((EditText) activity.findViewById(R.id.messageET_ChatFragment)).getText().toString());
        activity.findViewById(R.id.sendBtn_ChatFragment).performClick(); // empty: sends nothing
        type(R.id.searchET_ChatFragment, "");
        // With the filter cleared, the three seeded messages and the sent one show, the sent one
        // last and right-aligned; the empty send added nothing.
        assertEquals(4, shown().size());
        assertEquals(Gravity.END, gravity(recycler.getChildAt(3)));

        // The last document in send-date order is the one just sent; its stored id must equal its
        // document id, and it must carry the user's uid, name and text.
        QuerySnapshot chat = FirebaseFirestore.getInstance().collection("chat").orderBy("sendDate").get().getResult();
        DocumentSnapshot sent = null;
        for (DocumentSnapshot document : chat) {
            sent = document;
        }
        Message message = sent.toObject(Message.class);
        assertEquals(4, chat.toObjects(Message.class).size());
        assertEquals(Arrays.asList(sent.getId(), uid, "Deniz", "Yarın çalışalım"),
                Arrays.asList(message.getId(), message.getUserUid(), message.getUserName(), message.getMessage()));
    }

    @Test
    public void ownMessageDeletesWithItsFileAndOthersOfferNoDelete() {
        String uid = signUpDeniz();
        // Written under mesaj-2 with a document URL and the user's uid, so row 1 becomes an own
        // message with a file; the third row's reply is expected to point at it.
        FirebaseFirestore.getInstance().collection("chat").document("mesaj-2").set(Map.of("id", "mesaj-2",
                "userUid", uid, "userName", "Deniz", "message", "Notlarım", "documentUrl", FILE, "sendDate", new Date(1765962300000L)));
        openChat();

        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.getChildAt(0).createContextMenu(menu);
        // A message from another user builds an empty menu; because the builder is reused, the
        // items found after row 1 come from row 1 alone.
        assertEquals(0, menu.size());
        recycler.getChildAt(1).createContextMenu(menu);
        assertEquals("Sil", menu.getItem(0).getTitle());
        menu.performItemAction(menu.getItem(0), 0);

        assertEquals(Arrays.asList("Merhaba, gök seyri sınavına çalışan var mı?", "Teşekkürler, çok işime yaradı!"), shown());
        assertEquals("Mesaj Silindi", ShadowToast.getTextOfLatestToast());
        assertEquals("Mesaj Bulunamadı", text(recycler.getChildAt(1), R.id.repliedMessageTitleText_ChatRecycler));
        // The file went with the message, so a further delete of the same reference is not
        // expected to succeed.
        assertFalse(FirebaseStorage.getInstance().getReferenceFromUrl(FILE).delete().isSuccessful());
    }

    /** Opens the chat with thirty more messages between the replied message and its reply. */
    private void openChatAfterThirtyMessages() {
        signUpDeniz();
        // Thirty messages from another user put the reply thirty rows below its target: 33 rows,
        // with the replied message at 1 and the reply at 32.
        for (int i = 0; i < 30; i++) {
            FirebaseFirestore.getInstance().collection("chat").document("ara-" + i)
                    .set(new Message("ara-" + i, "uid-ayse", "Ayşe", "Ödev " + i, new Date(1765962400000L + i)));
        }
        openChat();
    }

    /**
     * Scrolls to row {@code from}, where row {@code to} is out of sight, taps the reply preview
     * there and returns row {@code to} once the scroll to it and its highlight have run.
     */
    private View tapReplyAt(int from, int to) {
        recycler.scrollToPosition(from);
        idle();
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        // The target row must not be attached before the tap, so finding it afterwards shows that
        // the tap scrolled to it.
        assertNull(layoutManager.findViewByPosition(to));

        layoutManager.findViewByPosition(from).findViewById(R.id.messageRepliedLayout_ChatRecycler).performClick();
        // Advances three seconds of main-looper time so the scroll and the highlight have both
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return layoutManager.findViewByPosition(to);
    }

    @Test
    public void replyScrollsToTheRepliedMessageAndTheIconOpensItsDocument() {
        openChatAfterThirtyMessages();
        View replied = tapReplyAt(32, 1);
        assertEquals("Ders notlarımı ekledim.", text(replied, R.id.messageText_ChatRecycler));
        // The highlight of the replied row shows as its selected state.
        assertTrue(replied.isSelected());

        replied.findViewById(R.id.documentImage_ChatRecycler).performClick();
        NavController navController = Navigation.findNavController(activity, R.id.fragment_container);
        assertEquals(R.id.documentViewFragment, navController.getCurrentDestination().getId());
        assertEquals(FILE, navController.getBackStackEntry(R.id.documentViewFragment).getArguments().getString("documentUrl"));
    }

    @Test
    public void replyWhileFilteredScrollsToTheRepliedMessageAmongTheShownOnes() {
        openChatAfterThirtyMessages();
        type(R.id.searchET_ChatFragment, "d"); // hides only the first message
        idle();
        // Without the first message 33 rows become 32 and every position shifts down by one: the
        // reply moves from 32 to 31 and its target from 1 to 0.
        assertEquals(32, recycler.getAdapter().getItemCount());
        View replied = tapReplyAt(31, 0);
        assertEquals("Ders notlarımı ekledim.", text(replied, R.id.messageText_ChatRecycler));
        assertTrue(replied.isSelected());
    }
}
