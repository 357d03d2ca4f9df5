// Stand-in for the ad service's ad request. Only the members AdmobView calls; it sends nothing.
package com.google.ads;

public final class e {
    public void a() {
    }
}
