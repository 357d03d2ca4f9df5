package com.jaltelin.img;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.ads.AdView;

public class AdmobView extends LinearLayout {

    public AdmobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Create the adView
        if (((int) (Math.random() * 10) % 2) == 0) {
            // The cast requires this view to be inflated with an Activity context.
            adView = new AdView((Activity) context, com.google.ads.f.a, FileCache.appKeyPrimary);
        } else {
            adView = new AdView((Activity) context, com.google.ads.f.a, FileCache.appKeySecondary);
        }

        // Add the adView to it
        addView(adView);

        // Initiate a generic request to load it with an ad
        adRequest = new com.google.ads.e();
        adRequest.a();
        adView.a(adRequest);
    }

    private com.google.ads.e adRequest;
    private AdView adView;
}
