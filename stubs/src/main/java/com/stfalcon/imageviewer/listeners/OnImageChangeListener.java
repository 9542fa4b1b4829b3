// Stand-in for the StfalconImageViewer library (not served on Maven Central): only what the app calls.
package com.stfalcon.imageviewer.listeners;

public interface OnImageChangeListener {
    void onImageChange(int position);
}
