package videoplayer;

/**
 * Holds the path of the file that the player plays.
 */
public class PlaybackHelper {
    private String dataSource;

    public void setDataSource(String path) {
        dataSource = path;
    }
}
