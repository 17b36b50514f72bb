package videomedia.weddingphotovideo.Weddingadapter;

/** The play icon of a row of My creation: the same as a tap on the row. */
public class CreationPlayClickListener extends CreationItemClickListener {
    public CreationPlayClickListener(WeddingMyCreationAdapter adapter, int position) {
        super(adapter, position);
    }
}
