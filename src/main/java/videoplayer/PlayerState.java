package videoplayer;

/**
 * The player's flags, kept across calls: paused (1 after a user pause), controlsShown (1 while the
 * bars show), lockState (55 while the screen is locked), fullScreen and landscape (1 or 0), the
 * MediaStore path filter and the formatted length of the opened file.
 */
public class PlayerState {
    public static int paused;
    public static int controlsShown;
    public static int lockState;
    public static int fullScreen;
    public static int landscape;
    public static String mediaFilter;
    public static String videoLength;
}
