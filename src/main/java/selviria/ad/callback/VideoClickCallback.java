/*
 * Hands a click's item, of type T, and its position to the listener.
 */
package selviria.ad.callback;

public interface VideoClickCallback<T> {
    void onClick(T t, int position);
}
