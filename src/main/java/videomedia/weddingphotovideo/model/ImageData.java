package videomedia.weddingphotovideo.model;

/**
 * One picture of the selection: the path of its image file.
 */
public class ImageData {
    public String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
