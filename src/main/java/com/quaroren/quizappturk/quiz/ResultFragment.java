/*
 * Shows the score after a quiz and sends the user back to the category list, passing through an
 * interstitial ad when one is ready. onViewCreated fills the three count labels, the percent text
 * and the progress bar from the navigation arguments. onActivityCreated runs afterwards,
 * overwrites the three labels with values from the activity-scoped QuizResultViewModel and wires
 * the home button. The ad comes from a shared AdViewModel, and every branch of the button's
 * handler ends in goCategories.
 */
package com.quaroren.quizappturk.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.quaroren.quizappturk.AdViewModel;
import com.quaroren.quizappturk.R;

public class ResultFragment extends Fragment {

    private Button resultHomeBtn;
    private TextView resultCorrect, resultWrong, resultMissed, resultPercent;
    private ProgressBar resultProgress;

    private QuizResultViewModel quizResultViewModel;
    private AdViewModel adViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resultCorrect = view.findViewById(R.id.results_correct_text);
        resultWrong = view.findViewById(R.id.results_wrong_text);
        resultMissed = view.findViewById(R.id.results_missed_text);

        resultHomeBtn = view.findViewById(R.id.results_home_btn);

        resultPercent = view.findViewById(R.id.results_percent);
        resultProgress = view.findViewById(R.id.results_progress);

        // Parsing throws IllegalArgumentException if any of the three counts is missing from the
        // arguments Bundle.
        ResultFragmentArgs args = ResultFragmentArgs.fromBundle(getArguments());
        int correct = args.getCorrect();
        int wrong = args.getWrong();
        int unanswered = args.getUnanswered();

        resultCorrect.setText(String.valueOf(correct));
        resultWrong.setText(String.valueOf(wrong));
        resultMissed.setText(String.valueOf(unanswered));


        int totalQuestions = correct + wrong + unanswered;
        // Multiplying before dividing keeps the integer result meaningful, and the division
        // truncates: 7 correct of 10 gives 70, while 2 correct of 3 gives 66 rather than 67.
        int percent = correct * 100 / totalQuestions;

        resultPercent.setText(percent + "%");

        resultProgress.setProgress(percent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both view models come from the activity's store, so they are the same instances that
        // other fragments of this activity get.
        adViewModel = new ViewModelProvider(requireActivity()).get(AdViewModel.class);
        quizResultViewModel = new ViewModelProvider(requireActivity()).get(QuizResultViewModel.class);

        // These values replace the labels set from the arguments in onViewCreated, because this
        // callback runs after the view exists.
        Integer correct = quizResultViewModel.getCorrect().getValue();
        Integer wrong = quizResultViewModel.getWrong().getValue();
        Integer unanswered = quizResultViewModel.getUnanswered().getValue();

        resultCorrect.setText(String.valueOf(correct));
        resultWrong.setText(String.valueOf(wrong));
        resultMissed.setText(String.valueOf(unanswered));



        resultHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAd interstitialAd =   adViewModel.getInterstitialAd(requireActivity()).getValue();

                // With no ad loaded, the user goes straight to the categories screen.
                if (interstitialAd!= null){
                    // The callback is registered before show, so a failed display and a dismissed
                    // ad both end in navigation.
                    interstitialAd.setFullScreenContentCallback( new FullScreenContentCallback(){

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            adViewModel.setInterstitialAd(null, requireActivity());
                            goCategories();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // Clearing the shared ad once it has appeared stops the same ad object
                            // from being shown again on a later click.
                            adViewModel.setInterstitialAd(null, requireActivity());
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            goCategories();
                        }
                    });
                    interstitialAd.show(requireActivity());
                }else {
                    System.out.println("interstitialAd == null");
                    goCategories();
                }

            }
        });

    }

    private void goCategories(){
        // Looks up the controller hosted in the activity's fragment_container rather than through
        // this fragment's view, then follows the action from the result screen to the categories
        // screen.
        NavController navController = Navigation.findNavController(requireActivity(), R.id.fragment_container);
        navController.navigate(R.id.action_resultFragment_to_categoriesFragment);
    }

}
