package selviria.ad.bean;

import java.util.ArrayList;
import java.util.List;

/** A named list of assets; each one's files are cached under "<name>_<assetId>". */
public class AssetsInfo {
    public String name;
    public int id;
    public List<AssetItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public List<AssetItem> getItems() {
        return items;
    }
}
