package videomedia.weddingphotovideo.Weddingactivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.MusicData;

/**
 * Makes the theme's own track the music while the user has chosen none: copies it to temp.mp3 in
 * AppStorage.tempDir, hands it to MyApplication and has the preview prepare its player.
 */
public class PreviewStartThread extends Thread {
    private final WeddingVideoPreviewActivity activity;

    public PreviewStartThread(WeddingVideoPreviewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            AppStorage.tempDir.mkdirs();
            File file = new File(AppStorage.tempDir, "temp.mp3");
            InputStream in = activity.getResources().openRawResource(MyApplication.selectedTheme.getResId());
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            MusicData musicData = new MusicData();
            musicData.track_data = file.getAbsolutePath();
            musicData.track_Title = "temp";
            activity.app.setMusicData(musicData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.prepareMusic();
            }
        });
    }
}
