// Stand-in for the BlurView library (not served on Maven Central): only what the app calls.
package eightbitlab.com.blurview;

/** The blur for Android 12 and later; here the plain-Java box blur. */
public class RenderEffectBlur extends BoxBlur {
}
