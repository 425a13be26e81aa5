package selviria.ad.bean;

/** An outro as the outro list shows it: its title and either a thumbnail URL or an icon. */
public class EndsItem {
    public int icon;
    public String title;
    public String thumbUrl;
}
