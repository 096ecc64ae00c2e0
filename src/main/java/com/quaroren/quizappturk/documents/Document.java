/*
 * Parcelable carrier for one document entry. writeToParcel and the Parcel constructor handle the
 * three strings in one fixed order. CREATOR builds instances from a Parcel and makes arrays of a
 * given size.
 */
package com.quaroren.quizappturk.documents;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Firestore model of a "categories/<id>/documents" document; the fields are named as the document
 * keys.
 */
public class Document implements Parcelable {

    private String name;
    private String description;
    private String documentUrl;

    /**
     * Firestore's object mapping needs a no-argument constructor.
     */
    public Document() {
    }

    /**
     * Reads name, description and documentUrl in the order writeToParcel writes them, so the two
     * must change together.
     */
    protected Document(Parcel in) {
        name = in.readString();
        description = in.readString();
        documentUrl = in.readString();
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(documentUrl);
    }
}
