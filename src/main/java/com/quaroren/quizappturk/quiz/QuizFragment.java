/*
 * The questions are fetched once in onViewCreated. When they arrive, showQuestion fills the
 * question text and the three buttons from index current, and setupButtons attaches the listeners.
 * Each click adds to one counter and calls nextQuestion, which advances current and either shows
 * the next question or, past the end, hands on the counts. The index and counters are plain fields
 * of the fragment and are not saved in the instance state.
 */
package com.quaroren.quizappturk.quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.quaroren.quizappturk.R;
import com.quaroren.quizappturk.quizzes.QuizListModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the questions of one quiz, one at a time. Choosing an option counts it as correct or wrong
 * and moves on; the next button moves on without an answer. After the last question the counts go
 * to QuizResultViewModel and the result screen, and the quiz is marked as read for its category.
 */
public class QuizFragment extends Fragment {

    private TextView quizQuestion;
    /**
     * Indexes 0, 1 and 2 hold options a, b and c, and showQuestion relies on that order.
     */
    private Button[] quizOptionBtns;
    private Button quizNextBtn;

    private QuizListModel quiz;
    private String categoryId;
    private List<QuestionModel> questions;
    /**
     * Index into questions of the question on screen.
     */
    private int current = 0;
    /**
     * Each question adds exactly one to one of these counters, so after n questions they sum to n.
     * For example, 10 questions with 7 right, 2 wrong and 1 skipped give 7, 2 and 1.
     */
    private int correct = 0, wrong = 0, unanswered = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        quizQuestion = view.findViewById(R.id.questionTV_QuizFragment);
        quizOptionBtns = new Button[]{
                view.findViewById(R.id.optionABtn_QuizFragment),
                view.findViewById(R.id.optionBBtn_QuizFragment),
                view.findViewById(R.id.optionCBtn_QuizFragment)};
        quizNextBtn = view.findViewById(R.id.nextBtn_QuizFragment);

        QuizFragmentArgs args = QuizFragmentArgs.fromBundle(getArguments());
        quiz = args.getQuiz();
        categoryId = args.getCategoryId();

        // The path is built from categoryId and the quiz's id. The query has no orderBy, so the
        // questions come in Firestore's default order, by document id.
        FirebaseFirestore.getInstance()
                .collection("categories").document(categoryId)
                .collection("quizzes").document(quiz.getQuiz_id())
                .collection("questions").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        questions = queryDocumentSnapshots.toObjects(QuestionModel.class);
                        showQuestion();
                        // The buttons answer only once the questions are here.
                        setupButtons();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure no buttons are wired, so the screen stays without a question.
                        Toast.makeText(getContext(), "Data not found", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setupButtons() {
        for (Button optionBtn : quizOptionBtns) {
            optionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer is stored as the text of the right option.
                    if (((Button) v).getText().toString().equals(questions.get(current).getAnswer())) {
                        correct++;
                    } else {
                        wrong++;
                    }
                    nextQuestion();
                }
            });
        }

        quizNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skipped question counts as unanswered, not as wrong.
                unanswered++;
                nextQuestion();
            }
        });
    }

    private void showQuestion() {
        QuestionModel question = questions.get(current);
        quizQuestion.setText(question.getQuestion());
        quizOptionBtns[0].setText(question.getOption_a());
        quizOptionBtns[1].setText(question.getOption_b());
        quizOptionBtns[2].setText(question.getOption_c());
    }

    private void nextQuestion() {
        // With 3 questions, the third answer raises current to 3. Since 3 is not below the size of
        // 3, the quiz ends instead of showing index 3.
        current++;
        if (current < questions.size()) {
            showQuestion();
            return;
        }

        // Scoped to the activity, so any screen of the same activity gets the same instance with
        // these counts.
        QuizResultViewModel quizResultViewModel = new ViewModelProvider(requireActivity()).get(QuizResultViewModel.class);
        quizResultViewModel.setCorrect(correct);
        quizResultViewModel.setWrong(wrong);
        quizResultViewModel.setUnanswered(unanswered);

        // A new set is written: the one getStringSet returns must not be changed.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences(requireActivity().getPackageName() + ".markedQuizzes", Context.MODE_PRIVATE);
        // Read quiz ids are kept per category: the preference file is the package name plus
        // ".markedQuizzes" and the key is categoryId. A set holds no duplicates, so retaking a
        // quiz leaves it unchanged.
        Set<String> readQuizSet = new HashSet<>(sharedPreferences.getStringSet(categoryId, new HashSet<>()));
        readQuizSet.add(quiz.getQuiz_id());
        // apply writes to disk in the background, while the in-memory preferences change at once.
        sharedPreferences.edit().putStringSet(categoryId, readQuizSet).apply();

        // The counts also travel as navigation arguments, in addition to the ViewModel.
        Navigation.findNavController(requireView()).navigate(
                QuizFragmentDirections.actionQuizFragmentToResultFragment(correct, wrong, unanswered));
    }
}
