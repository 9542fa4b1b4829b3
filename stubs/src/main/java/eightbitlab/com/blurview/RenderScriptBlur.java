// Stand-in for the BlurView library (not served on Maven Central): only what the app calls.
package eightbitlab.com.blurview;

import android.content.Context;

/** The blur for older Android versions; here the plain-Java box blur (RenderScript is not used). */
public class RenderScriptBlur extends BoxBlur {

    public RenderScriptBlur(Context context) {
    }
}
