// Stand-in for the FancyShowCaseView library (not served on Maven Central): only what the app calls.
package me.toptas.fancyshowcase.listener;

import android.view.View;

/** Told when a showcase's custom view has been inflated. */
public interface OnViewInflateListener {
    void onViewInflated(View view);
}
