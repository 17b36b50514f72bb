package videomedia.weddingphotovideo.model;

/**
 * The soundtrack of the video: its file path, names and length in milliseconds.
 */
public class MusicData {
    public String track_data;
    public String track_displayName;
    public String track_Title;
    public long track_duration;
}
