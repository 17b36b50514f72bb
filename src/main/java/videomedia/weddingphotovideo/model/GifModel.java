package videomedia.weddingphotovideo.model;

public class GifModel {
    private int thumb;
    private int gif1;

    /**
     * t becomes thumb and s becomes gif1. Both are plain ints, so swapping them compiles silently.
     */
    public GifModel(int t, int s) {
        this.thumb = t;
        this.gif1 = s;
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
