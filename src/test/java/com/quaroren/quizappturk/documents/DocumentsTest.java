/*
 * Checks the documents list of the "seyir" category and opening a document from it. Tests sign a
 * member up, open the list from the first category row, and inspect lock and open icons, dialogs,
 * toasts and the current navigation destination. For downloads, serve starts a local HTTPS server
 * and gets its self-made certificate trusted by swapping HttpsURLConnection's default socket
 * factory; it then points the third document at it. stopServer restores the factory and stops the
 * server after each test. The native PDF renderer can't load under the JVM, so a successful read
 * shows as the viewer logging an UnsatisfiedLinkError instead of a download failure.
 */
package com.quaroren.quizappturk.documents;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.quaroren.quizappturk.AppTestBase;
import com.quaroren.quizappturk.MainActivity;
import com.quaroren.quizappturk.R;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentsTest extends AppTestBase {

    /**
     * A minimal PDF kept as bytes, so the response can send a known Content-Length.
     */
    private static final byte[] PDF = ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 99 99]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes();

    private static CollectionReference documents() {
        return FirebaseFirestore.getInstance().collection("categories").document("seyir")
                .collection("documents");
    }

    /** Signs in a member of the type, and opens the documents of the first category, "seyir". */
    private MainActivity openDocuments(String memberType) {
        signUp("deniz@example.com", "gizli123", "Deniz", memberType);
        MainActivity activity = launch(MainActivity.class);
        row(activity, R.id.categories_recycler, 0).findViewById(R.id.documentsBtn_CategoryRecycler)
                .performClick();
        idle();
        return activity;
    }

    /** Waits, bounded, with frames running, so that the viewer gets a size and reads the stream. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds in all. Real sleeping lets work on other
        // threads progress, which advancing the looper clock alone would not, and the looper step
        // runs posted frames and callbacks.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /**
     * Returns the throwable of the first PDFView log item reading "load pdf error", or null while
     * none has been logged.
     */
    private static Throwable pdfViewError() {
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("PDFView")) {
            if (log.msg.equals("load pdf error")) {
                return log.throwable;
            }
        }
        return null;
    }

    @Test
    public void standardMemberSeesThirdRowLockedAndGetsBuyDialog() {
        MainActivity activity = openDocuments("standard");

        ImageView open = row(activity, R.id.documentsRecycler_DocumentsFragment, 1)
                .findViewById(R.id.showImageV_DocumentsRecycler);
        View locked = row(activity, R.id.documentsRecycler_DocumentsFragment, 2);
        // Drawables are compared by constant state, because each lookup creates a new instance
        // backed by the same resource.
        assertEquals(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_small_right).getConstantState(),
                open.getDrawable().getConstantState());
        assertEquals(ContextCompat.getDrawable(activity, R.drawable.ic_lock).getConstantState(),
                ((ImageView) locked.findViewById(R.id.showImageV_DocumentsRecycler)).getDrawable().getConstantState());

        // The locked row opens a dialog instead of navigating, so the destination stays the
        // documents list.
        locked.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.id.documentsFragment, destination(activity));
    }

    private HttpsServer server;
    private SSLSocketFactory defaultSocketFactory;

    /**
     * Serves the PDF as /belgeler/seyir-almanagi.pdf over HTTPS from the loopback address, with a
     * keytool-made certificate that the test trusts, and no other file; the third document of
     * "seyir" points at the path.
     */
    private void serve(String path) throws Exception {
        char[] password = "gizli123".toCharArray();
        // A fresh temporary keystore for each call; it is deleted once loaded, because the keys
        // then live in memory.
        File store = new File(System.getProperty("java.io.tmpdir"), "docs-" + System.nanoTime() + ".p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "gizli123").inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore also serves as trust material, so connections using this context
        // accept the server's own certificate.
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        // Port 0 takes a free ephemeral port, which is read back below to build the document URL.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/belgeler/", exchange -> {
            // Only the exact path answers 200 with the PDF; any other path under /belgeler/ gets
            // 404 with length -1, meaning no body.
            boolean found = exchange.getRequestURI().getPath().equals("/belgeler/seyir-almanagi.pdf");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? PDF.length : -1);
            if (found) {
                exchange.getResponseBody().write(PDF);
            }
            exchange.close();
        });
        server.start();
        // The previous default factory is saved so stopServer can restore it; from here on, the
        // app's HTTPS connections trust the test certificate.
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        Map<String, Object> document = new HashMap<>();
        document.put("name", "Seyir Almanağı");
        document.put("description", "Gök seyri için yıllık almanak özeti");
        // The URL uses the given path, so passing another path makes the document point at a file
        // the server answers with 404.
        document.put("documentUrl", "https://localhost:" + server.getAddress().getPort() + path);
        documents().document("seyir-almanagi").set(document);
    }

    @After
    public void stopServer() {
        // Only tests that called serve have a server and a saved factory to restore.
        if (server != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
            server.stop(0);
        }
    }

    @Test
    public void premiumMemberReadsThirdDocumentServedOverLocalHttps() throws Exception {
        serve("/belgeler/seyir-almanagi.pdf");
        MainActivity activity = openDocuments("premium");

        row(activity, R.id.documentsRecycler_DocumentsFragment, 2).performClick();
        idle();
        // Waits until the viewer logs its load error, the point it reaches after reading the
        // stream.
        await(() -> pdfViewError() != null);

        // The viewer read the whole stream; only its native renderer, not loadable here, failed.
        assertTrue(pdfViewError() instanceof UnsatisfiedLinkError);
        assertEquals(R.id.documentViewFragment, destination(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_DocumentsFragment).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Back, the list comes from the saved bundle: a document deleted meanwhile still shows.
        documents().document("harita-sembolleri").delete();
        activity.onBackPressed();
        idle();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.documentsRecycler_DocumentsFragment))
                .getAdapter().getItemCount());
    }

    @Test
    public void missingFileToastsAndGoesBack() throws Exception {
        // The document points at a path that the server answers with 404.
        serve("/belgeler/yok.pdf");
        MainActivity activity = openDocuments("premium");

        row(activity, R.id.documentsRecycler_DocumentsFragment, 2).performClick();
        idle();

        assertEquals("Veriler Alınamadı!\nİnternet Bağlantısı Yok!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.categoriesFragment, destination(activity));
    }

    @Test
    public void aFailedReadToastsAndStopsTheProgress() {
        signUp("deniz@example.com", "gizli123", "Deniz", "standard");
        MainActivity activity = launch(MainActivity.class);
        // The network is turned off before the list opens, so the documents read fails.
        FirebaseFirestore.getInstance().disableNetwork();
        row(activity, R.id.categories_recycler, 0).findViewById(R.id.documentsBtn_CategoryRecycler).performClick();
        idle();

        assertEquals("Data not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_DocumentsFragment).getVisibility());
    }

    @Test
    public void reusedRowsKeepTheFirstTwoDocumentsOpen() {
        // Twelve extra documents make the list longer than the screen, so scrolling reuses rows.
        // The reused row at position 0 must still show the open arrow.
        for (int i = 0; i < 12; i++) {
            documents().document("ek-" + i).set(Map.of("name", "Ek " + i, "description", "Ek belge",
                    "documentUrl", "https://localhost:8443/belgeler/ek.pdf"));
        }
        MainActivity activity = openDocuments("standard");

        ImageView first = firstRowAfterReuse(activity, R.id.documentsRecycler_DocumentsFragment)
                .findViewById(R.id.showImageV_DocumentsRecycler);
        assertEquals(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_small_right).getConstantState(),
                first.getDrawable().getConstantState());
    }

    @Test
    public void failedDownloadToastsAndGoesBack() {
        MainActivity activity = openDocuments("standard");

        // No server runs in this test, so downloading the first document fails and leads to the
        // same toast and return to categories.
        row(activity, R.id.documentsRecycler_DocumentsFragment, 0).performClick();
        idle();

        assertEquals("Veriler Alınamadı!\nİnternet Bağlantısı Yok!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.categoriesFragment, destination(activity));
    }
}
