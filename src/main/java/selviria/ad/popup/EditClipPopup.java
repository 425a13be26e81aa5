/*
 * A focusable popup around a given content view, with no visible background of its own. It exposes
 * the crop and replace views so the caller can attach their clicks, and show drops it below the
 * anchor, offset by x and y.
 */
package selviria.ad.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.bridatix.aetemplate.R;

/** The editor's menu on a clip: crop and replace (layout popupwindow_edit_ae_video). */
public class EditClipPopup extends PopupWindow {
    public final View cropView;
    public final View replaceView;

    public EditClipPopup(View contentView, int width, int height) {
        // true makes the popup focusable, so it takes key events such as back while it is shown.
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cropView = contentView.findViewById(R.id.popup_edit_crop);
        replaceView = contentView.findViewById(R.id.popup_edit_replace);
    }

    public void show(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }
}
