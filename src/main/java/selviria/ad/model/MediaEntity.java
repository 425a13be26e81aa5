/*
 * Describes one media item: its path, name, tag, thumbnail, type and MIME type, timing values,
 * speed, volume and several flags. compareTo orders instances by sortKey alone, so sorting a list
 * of them ignores startTime, duration and every other field.
 */
package selviria.ad.model;

import android.graphics.Bitmap;

/** 描述: 媒体实体 */
public class MediaEntity implements Comparable
{
    public String path;
    public String name;
    public String tag;
    public Bitmap thumbnail;
    public String type = "";
    public boolean hidden = false, muted = false, reversed = false;
    public int state = -1;
    public long startTime = 0, sortKey = 0, duration = 0;
    public boolean selected = false;
    public String mimeType;
    public long modifiedTime;
    public float speed = 0f;
    public float volume = 0f;
    public boolean locked = false;

    @Override
    public int compareTo(Object another)
    {
        // The unchecked cast throws ClassCastException for a non-MediaEntity. A null argument
        // passes the cast and then throws NullPointerException when sortKey is read.
        MediaEntity other = (MediaEntity)another;
        return Long.compare(this.sortKey, other.sortKey);
    }

    @Override
    public String toString()
    {
        // Prints only path, name, duration and type, under the label MediaEntityBean.
        return "MediaEntityBean{"
            + "path='"
            + path
            + '\''
            + ", name='"
            + name
            + '\''
            + ", duration="
            + duration
            + ", type='"
            + type
            + '\''
            + '}';
    }

    public MediaEntity(String path,
        String name,
        String tag,
        long startTime,
        long sortKey,
        long duration)
    {
        this.path = path;
        this.name = name;
        this.tag = tag;
        this.startTime = startTime;
        this.sortKey = sortKey;
        this.duration = duration;
    }

    public MediaEntity() {}
}
