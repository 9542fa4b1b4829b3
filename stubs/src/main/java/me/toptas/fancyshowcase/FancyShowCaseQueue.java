// Stand-in for the FancyShowCaseView library (not served on Maven Central): only what the app calls.
package me.toptas.fancyshowcase;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

/** Shows showcases one after another: each one's closing shows the next. */
public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> mQueue = new ArrayDeque<>();

    @NonNull
    public FancyShowCaseQueue add(@NonNull FancyShowCaseView showCaseView) {
        mQueue.add(showCaseView);
        return this;
    }

    public void show() {
        FancyShowCaseView next = mQueue.poll();
        if (next != null) {
            next.setOnDismiss(this::show);
            next.show();
        }
    }
}
