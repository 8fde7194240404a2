/*
 * Titleless dialog that shows a single image from the given drawable resource.
 */
package in.prometheus.criticare.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int drawable) {
        super(context);
        // This has to come before setContentView, because Android refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(context);
        image.setImageResource(drawable);
        setContentView(image);
    }
}
