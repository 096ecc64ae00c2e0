/*
 * Shows a PDF given by URL: a background task downloads it, then the stream is loaded into the PDF
 * view. A banner ad is shown unless the member type is gold. The URL comes from the navigation
 * arguments read in onViewCreated, where the download also starts, while the ad choice waits for
 * the member-type LiveData observed in onActivityCreated. If the download fails, the screen shows
 * a toast and goes back.
 */
package com.quaroren.quizappturk.document;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaroren.quizappturk.MemberTypeViewModel;
import com.quaroren.quizappturk.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DocumentViewFragment extends Fragment {

    PDFView pdfView;
    String documentUrl;
    ProgressBar progressBar;

    AdView adView;
    MemberTypeViewModel memberTypeViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_document_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progressBar_DocumentsFragment);

        // fromBundle throws if documentUrl is missing or null, so this screen must be opened with
        // that argument.
        DocumentViewFragmentArgs args = DocumentViewFragmentArgs.fromBundle(getArguments());

        documentUrl = args.getDocumentUrl();

        pdfView = view.findViewById(R.id.pdfViewer_DocumentViewFragment);

        // Started only after progressBar and pdfView are assigned, because onPostExecute uses
        // both.
        new RetrivePDFfromUrl().execute(documentUrl);

        adView = view.findViewById(R.id.adView_DocumentViewFragment);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        memberTypeViewModel = new ViewModelProvider(requireActivity()).get(MemberTypeViewModel.class);

        // Observed with the view's lifecycle, so updates stop when the view is destroyed; adView
        // was already assigned in onViewCreated, which runs before this.
        memberTypeViewModel.getMemberType(requireActivity()).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any value other than "gold", including an empty one, loads an ad.
                if (!s.equals("gold")) {

                    AdRequest adRequest = new AdRequest.Builder().build();

                    adView.loadAd(adRequest);

                } else {

                    adView.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Opens the URL on a worker thread and passes the response body to onPostExecute on the main
     * thread. The connection is cast to HttpsURLConnection, so the URL must use https.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream pdfStream = null;

            try {

                URL urlPdf = new URL(strings[0]);

                HttpsURLConnection urlConnection = (HttpsURLConnection) urlPdf.openConnection();

                // Any other status fails the download like a lost connection, in the catch below.
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) { //Yani İstek başarılı bir şekilde gerçekleşmiş demektir (HTTP kodları biliyoruz)

                    // The connection stays open; the body is read later, when the PDF view loads
                    // this stream.
                    pdfStream = new BufferedInputStream(urlConnection.getInputStream());

                } else {
                    throw new IOException("HTTP " + urlConnection.getResponseCode());
                }

            } catch (IOException e) {
                System.out.println("e: " + e.getLocalizedMessage());

                // Toasts and navigation must run on the main thread, so they are posted to its
                // looper from this worker thread.
                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(requireContext(),"Veriler Alınamadı!\nİnternet Bağlantısı Yok!", Toast.LENGTH_SHORT).show();
                        // Back is pressed twice, so two steps are popped, not just this screen.
                        requireActivity().onBackPressed();
                        requireActivity().onBackPressed();
                        e.printStackTrace();
                    }
                });

            }

            // Stays null after a failure, and onPostExecute still runs with that value.
            return pdfStream;

        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            pdfView.fromStream(inputStream).load();

            System.out.println("pdf OnPostExecute");

            // The bar is hidden once loading has been handed to the PDF view, whether or not the
            // download succeeded.
            progressBar.setVisibility(View.GONE);
        }

    }

}
