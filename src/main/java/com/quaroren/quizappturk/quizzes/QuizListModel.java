package com.quaroren.quizappturk.quizzes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Firestore model of a "categories/<id>/quizzes" document; the fields are named as the document
 * keys. Parcelable, since the list keeps it in a Bundle and the details screen takes it as an
 * argument.
 */
public class QuizListModel implements Parcelable {

    private String quiz_id;
    private String name;
    private String desc;
    private String image;
    private String level;

    public QuizListModel() {
    }

    protected QuizListModel(Parcel in) {
        quiz_id = in.readString();
        name = in.readString();
        desc = in.readString();
        image = in.readString();
        level = in.readString();
    }

    public static final Creator<QuizListModel> CREATOR = new Creator<QuizListModel>() {
        @Override
        public QuizListModel createFromParcel(Parcel in) {
            return new QuizListModel(in);
        }

        @Override
        public QuizListModel[] newArray(int size) {
            return new QuizListModel[size];
        }
    };

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quiz_id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(image);
        dest.writeString(level);
    }
}
