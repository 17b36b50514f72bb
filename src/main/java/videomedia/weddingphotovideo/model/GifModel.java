package videomedia.weddingphotovideo.model;

public class GifModel {
    private int thumb;
    private int gif1;

    /**
     * thumb comes first and gif1 second. Both are plain ints, so swapping them compiles silently.
     */
    public GifModel(int thumb, int gif1) {
        this.thumb = thumb;
        this.gif1 = gif1;
    }

    public int getGif1() {
        return gif1;
    }

    public void setGif1(int gif1) {
        this.gif1 = gif1;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }
}
