package selviria.ad.material;

import selviria.ad.clip.MediaClip;

/** A piece of a vlog: a video of its own, of which a window of duration seconds is used. */
public class MaterialItem extends MediaClip {

    public MaterialItem(String path, float duration) {
        super(0, path, 0, duration);
        applyCrop(path, 0);
    }

    public void applyCrop(long startUs) {
        applyCrop(getPath(), startUs);
    }
}
