/* Stand-in (stubs/) for Facebook Audience Network, which no registry here serves: it answers every load with "no fill". */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) { super(context); }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    @Override public void loadAd() { if (listener != null) listener.onError(this, AdError.NO_FILL); }
    @Override public void destroy() { listener = null; }
}
