// Stand-in for the ad service's banner size. Only the constant AdmobView uses.
package com.google.ads;

public final class f {
    public static final f a = new f();
}
