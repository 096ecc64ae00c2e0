/*
 * Carries one category between screens as a Parcelable. writeToParcel writes the five strings and
 * the Parcel constructor reads them back in the same order; CREATOR uses that constructor to
 * rebuild it. The no-argument constructor serves Firestore.
 */
package com.quaroren.quizappturk.categories;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Firestore model of a "categories" document; the fields are named as the document keys.
 */
public class Category implements Parcelable {

    private String category_id;
    private String name;
    private String description;
    private String image;
    private String level;

    /**
     * Firestore's toObject and toObjects need a no-argument constructor.
     */
    public Category() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes. Changing one without the other shifts
     * every field.
     */
    protected Category(Parcel in) {
        category_id = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        level = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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
        dest.writeString(category_id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(level);
    }

    @Override
    public String toString() {
        // Shows only the id and the name.
        return "Category{" + category_id + ", " + name + "}";
    }
}
