/*
 * Holds a folder id string and an int imageSize, both public and also reachable through getters
 * and setters; the constructor takes both and checks neither.
 */
package videomedia.weddingphotovideo.model;

public class Folder {
    public String folderId;
    public int imageSize;

    public Folder(String folderId, int imageSize) {
        this.folderId = folderId;
        this.imageSize = imageSize;
    }

    public String getFolderId() {
        return this.folderId;
    }

    public int getImageSize() {
        return this.imageSize;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
