package selviria.ad.bean;

/** An asset as a list shows it; downloaded = its folder is in the cache. */
public class AssetBean {
    public String name;
    public String cover;
    public int type;
    public long duration;
    public String url;
    public int width;
    public int height;
    public boolean downloaded;
    public String preview;
    public String description;
}
