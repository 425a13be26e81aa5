package selviria.ad.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;
import selviria.ad.model.LabelPair;

/**
 * Takes the bodies of one download, in the order of getSavePathList (key = folder, value = file
 * name), and saves each to its file; release() stops the rest of the download. Subscribed to a
 * download, it passes each item, the error and the end on to onDownLoadSuccess, onDownLoadFail and
 * onExecuteComplete.
 */
public abstract class FileDownLoadObserver<T> extends DisposableObserver<T> {
    private final List<LabelPair> savePathList = new ArrayList<>();
    private int saved = 0;

    public List<LabelPair> getSavePathList() {
        return savePathList;
    }

    /** Writes [body] to the next save path and returns that file. */
    public File saveFile(ResponseBody body) throws IOException {
        LabelPair target = savePathList.get(saved++);
        File dir = new File(target.key);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, target.value);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            body.close();
        }
        return file;
    }

    public void release() {
        dispose();
    }

    @Override
    public void onNext(T t) {
        onDownLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownLoadFail(e);
    }

    @Override
    public void onComplete() {
        onExecuteComplete();
    }

    public void onProgress(int progress, long total) {
    }

    public void onExecuteComplete() {
    }

    public abstract void onDownLoadSuccess(T t);

    public abstract void onDownLoadFail(Throwable throwable);
}
