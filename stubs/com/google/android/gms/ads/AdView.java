package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in, not Google Mobile Ads: a banner that shows nothing and remembers that an ad was
 * requested.
 */
public class AdView extends View {

    private boolean requested;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        requested = true;
    }

    /** Whether an ad was requested for this banner. */
    public boolean isLoading() {
        return requested;
    }
}
