// Stand-in for the ad service's banner view, which is not rebuilt here: a plain view that
// shows a placeholder label once an ad request is loaded. Only the members AdmobView calls.
package com.google.ads;

import android.app.Activity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Activity activity, f size, String appKey) {
        super(activity);
    }

    public void a(e request) {
        setText("Ad");
    }
}
