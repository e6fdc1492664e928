// Stand-in for Fresco: the served Fresco can't start on this host (its SoLoader needs a device's native
// library folder). SimpleDraweeView here needs no set-up, so initialize has nothing to do.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
