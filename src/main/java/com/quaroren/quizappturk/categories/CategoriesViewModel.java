/*
 * Holds the fetched category list in LiveData, so the list survives view recreation and observers
 * are told whenever it is replaced.
 */
package com.quaroren.quizappturk.categories;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class CategoriesViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<Category>> categoryArrayList = new MutableLiveData<ArrayList<Category>>();

    public MutableLiveData<ArrayList<Category>> getCategoryArrayList() {
        return categoryArrayList;
    }

    public void setCategoryArrayList(ArrayList<Category> categoryArrayList) {
        // setValue must be called on the main thread and notifies active observers right away.
        this.categoryArrayList.setValue(categoryArrayList);
    }
}
