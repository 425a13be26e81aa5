package selviria.ad.helper;

import android.content.Context;

import com.lansosdk.box.LSOAexModule;

import selviria.ad.clip.MediaClip;
import selviria.ad.material.MaterialItem;

/** What the editor's screens share: the template being edited and the piece handed to a crop screen. */
public class EditorManager {
    private static EditorManager instance;

    public LSOAexModule aexModule;
    public MediaClip cropClip;
    public MaterialItem material;

    public static synchronized EditorManager getInstance(Context context) {
        if (instance == null) {
            instance = new EditorManager();
        }
        return instance;
    }
}
