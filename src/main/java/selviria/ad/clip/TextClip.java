package selviria.ad.clip;

/** One text layer of a template (the video SDK's AE text layer): its template text and the user's. */
public class TextClip {
    /** Position in the module's text list. */
    public final int index;
    public final String originalText;
    /** The text shown: the user's once edited, else the template's. */
    public String text;
    public final long startTimeUs;
    public final long durationUs;
    private String updatedText;

    public TextClip(int index, String originalText, long startTimeUs, long durationUs) {
        this.index = index;
        this.originalText = originalText;
        this.text = originalText;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }

    public void updateText(String text) {
        updatedText = text;
        this.text = text;
    }

    /** Null until the user edits the text. */
    public String getUpdatedText() {
        return updatedText;
    }
}
