package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.c_interface.OnItemClickListner;

/** A tap on an album: its pictures take the place of the album list, under the album's name. */
public class AlbumSelectListener implements OnItemClickListner<String> {
    private final WeddingImageSelectionActivity activity;

    public AlbumSelectListener(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String album) {
        activity.application.setSelectedFolder(album);
        activity.albumAdapter.notifyDataSetChanged();
        activity.albumListLayout.setVisibility(View.GONE);
        activity.imageRecycler.setVisibility(View.VISIBLE);
        activity.titleText.setText(album);
        activity.isAlbumOpen = true;
    }
}
