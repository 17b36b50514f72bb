package videomedia.weddingphotovideo;

/**
 * The older version's picture choice: the paths of the chosen pictures, in order, which
 * ImageVideoPlay shows and renders.
 */
public class AlbumNew {
	public static String[] selectedPaths;
}
