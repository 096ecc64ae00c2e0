package com.quaroren.quizappturk;

import android.util.Patterns;

/**
 * Small checks shared by the screens.
 */
public class Util {

    public static boolean isMail(String mail) {
        return Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }
}
