package selviria.ad.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The background scheduler the asset models run their requests and file work on. */
public class ThreadSchedulers {
    public static Scheduler io() {
        return Schedulers.io();
    }
}
