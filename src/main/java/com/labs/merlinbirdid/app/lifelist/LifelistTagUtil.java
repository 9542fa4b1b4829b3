package com.labs.merlinbirdid.app.lifelist;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.labs.merlinbirdid.util.BaseApplication;

import edu.nornedor.birds.lichen.R;

/**
 * The check mark that bird lists append to the name of a species on the user's life list.
 */
public class LifelistTagUtil {

    public static ImageSpan getLifelistIcon() {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.context, R.drawable.lichen_ic_circle_check_fill_16);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
