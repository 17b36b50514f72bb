package unnamed;

import videomedia.weddingphotovideo.R;

/**
 * The XML attributes of view/CircularFillableLoaders, in the positions that its constructor reads.
 */
public class StyleableAttrs {
    public static final int[] circularFillableLoaders = R.styleable.CircularFillableLoaders;
}
