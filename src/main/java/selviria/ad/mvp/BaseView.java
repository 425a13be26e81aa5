package selviria.ad.mvp;

/** What a presenter asks of its screen. */
public interface BaseView {
    void onError(String error);

    void showLoading(String msg);

    void hideLoading();

    void onToast(String msg, boolean isShort);
}
