/*
 * Holds the user's member type as LiveData, seeded from the "memberType" preference on first read
 * and written through to that preference on every set.
 */
package com.quaroren.quizappturk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MemberTypeViewModel extends ViewModel {

    private final MutableLiveData<String> memberType = new MutableLiveData<>();

    private SharedPreferences sharedPreferences;

    /**
     * Seeds only while the LiveData is empty, with a missing key yielding "standard"; once it
     * holds a value, later calls return it without reading the preference.
     */
    public MutableLiveData<String> getMemberType(Context context){

        sharedPreferences = context.getSharedPreferences(
                "com.quaroren.quizappturk",
                Context.MODE_PRIVATE);

        if(memberType.getValue() == null)
            memberType.setValue(
                    sharedPreferences.getString("memberType","standard")
            );

        return memberType;
    }

    public void setMemberType(String memberTypeInfo, Context context) {
        memberType.setValue(memberTypeInfo);
        sharedPreferences = context.getSharedPreferences(
                "com.quaroren.quizappturk",
                Context.MODE_PRIVATE);

        sharedPreferences.edit().putString("memberType",memberTypeInfo).apply();
    }
}
