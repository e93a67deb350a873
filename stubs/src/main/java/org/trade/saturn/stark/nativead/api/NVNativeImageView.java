// Stand-in for an ad SDK's image view: shows the default drawable, or the picture at a URL that names a
// local image file (there is no network here).
package org.trade.saturn.stark.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NVNativeImageView extends ImageView {

    public NVNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url, int defaultResId) {
        setImageResource(defaultResId);
        Bitmap bitmap = url == null ? null : BitmapFactory.decodeFile(url);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
