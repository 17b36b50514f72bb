/*
 * Holds a video's full path, name, duration and a dateTaken value as public fields. It is
 * Serializable, so it can be written and read back with Java object serialization.
 */
package videomedia.weddingphotovideo.model;

import java.io.Serializable;

public class VideoData implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances still load after compatible class
     * changes. Changing the number makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1797860026700764929L;
    public String videoFullPath;
    public String videoName;
    public long videoDuration;
    public long dateTaken;

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoFullPath() {
        return videoFullPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFullPath(String videoFullPath) {
        this.videoFullPath = videoFullPath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
