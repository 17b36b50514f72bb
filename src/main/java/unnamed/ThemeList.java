package unnamed;

import java.util.ArrayList;

/**
 * Shared lists: the theme names and the exported videos that My creation shows.
 */
public class ThemeList {
    public static ArrayList<String> videoPaths = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();

    static {
        for (RawTrack track : RawTrack.values()) {
            names.add(track.name());
        }
    }
}
