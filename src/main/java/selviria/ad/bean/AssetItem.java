/*
 * Holds a template's fields in public members and returns each unchanged through a getter; getId
 * gives assetId, getDataUrl gives jsonurl and getBgmUrl gives mp3url. Only the five file fields
 * have setters, so a caller can swap a server URL for a local path while the rest of the item
 * stays as it was loaded.
 */
package selviria.ad.bean;

/**
 * One template of an asset list: its server files (bg, color, data.json, mask, bgm) by URL, or, as
 * resolved by the models, by local path.
 */
public class AssetItem {
    /**
     * The number that AssetsInfo's cache folder name "<name>_<assetId>" takes from this item.
     */
    public int assetId;
    public String name;
    public String cover;
    public int type;
    public long duration;
    public String url;
    public int width;
    public int height;
    public String bgurl;
    public String colorurl;
    public String jsonurl;
    public String maskurl;
    public String mp3url;
    public String preview;
    public String description;

    public int getId() {
        return assetId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPreview() {
        return preview;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public String getBgUrl() {
        return bgurl;
    }

    public String getColorUrl() {
        return colorurl;
    }

    public String getDataUrl() {
        return jsonurl;
    }

    public String getMaskUrl() {
        return maskurl;
    }

    public String getBgmUrl() {
        return mp3url;
    }

    /**
     * Each setter overwrites one file field in place, and the matching getter returns the new
     * string at once; the string is not checked as a URL or a path.
     */
    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public void setColorurl(String colorurl) {
        this.colorurl = colorurl;
    }

    public void setJsonurl(String jsonurl) {
        this.jsonurl = jsonurl;
    }

    public void setMaskurl(String maskurl) {
        this.maskurl = maskurl;
    }

    public void setMp3url(String mp3url) {
        this.mp3url = mp3url;
    }
}
