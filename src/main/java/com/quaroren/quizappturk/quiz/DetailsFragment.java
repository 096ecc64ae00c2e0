/*
 * onViewCreated reads the quiz and categoryId from the navigation arguments, fills the title,
 * image, description and level from the quiz, and sets the start button to pass both values on.
 * Only the image is loaded from the network. All the text comes from the quiz object that the
 * previous screen sent.
 */
package com.quaroren.quizappturk.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.quaroren.quizappturk.R;
import com.quaroren.quizappturk.quizzes.QuizListModel;

/**
 * Shows one quiz before it starts; the start button opens the quiz screen with the same quiz and
 * categoryId.
 */
public class DetailsFragment extends Fragment {

    private ImageView detailsImage;
    private TextView detailsTitle, detailsDesc, detailsLevel;
    private Button detailsStartBtn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        detailsImage = view.findViewById(R.id.imageIV_DetailsFragment);
        detailsTitle = view.findViewById(R.id.titleTV_DetailsFragment);
        detailsDesc = view.findViewById(R.id.descTV_DetailsFragment);
        detailsLevel = view.findViewById(R.id.levelTV_DetailsFragment);
        detailsStartBtn = view.findViewById(R.id.startBtn_DetailsFragment);

        // fromBundle throws IllegalArgumentException if either argument is missing or null, so
        // this screen must be reached through an action that supplies both.
        DetailsFragmentArgs args = DetailsFragmentArgs.fromBundle(getArguments());
        QuizListModel quiz = args.getQuiz();
        // categoryId is not shown on this screen. It is passed on because the quiz screen builds
        // the path categories/<id>/quizzes from it.
        String categoryId = args.getCategoryId();

        detailsTitle.setText(quiz.getName());
        // Glide shows the placeholder until the image loads. centerCrop fills the view and cuts
        // off whatever overflows.
        Glide.with(view.getContext()).load(quiz.getImage()).centerCrop().placeholder(R.drawable.placeholder_image).into(detailsImage);
        detailsDesc.setText(quiz.getDesc());
        detailsLevel.setText(quiz.getLevel());

        detailsStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same quiz object and categoryId go on unchanged.
                Navigation.findNavController(v).navigate(
                        DetailsFragmentDirections.actionDetailsFragmentToQuizFragment(quiz, categoryId));
            }
        });
    }
}
