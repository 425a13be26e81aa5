/*
 * Hears a list's load: its start, its failure, or the loaded items.
 */
package selviria.ad.listener;

import java.util.List;

public interface LoadAssetsInfoListener<T> {
    void onPrepare();

    void onError();

    void onSuccess(List<T> list);
}
