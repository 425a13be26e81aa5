package selviria.ad.mvp;

/** A screen's presenter; it lets go of the screen when the screen is destroyed. */
public interface BasePresenter {
    void detachView();
}
