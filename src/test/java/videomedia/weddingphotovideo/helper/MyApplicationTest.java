package videomedia.weddingphotovideo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.FakeMediaStore;
import videomedia.weddingphotovideo.model.ImageData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyApplicationTest {

    @Test
    public void loadMediaGroupsPicturesIntoAlbums() throws Exception {
        FakeMediaStore.install();
        File dir = new File(AppStorage.appDirectory.getParentFile(), "DCIM");
        File a = FakeMediaStore.addPicture(dir, "a.jpg", "Camera", Color.RED, 40);
        File b = FakeMediaStore.addPicture(dir, "b.jpg", "Wedding", Color.GREEN, 40);
        File c = FakeMediaStore.addPicture(dir, "c.jpg", "Camera", Color.BLUE, 40);

        MyApplication.instance.loadMedia();

        assertEquals(2, MyApplication.albumCache.size());
        ArrayList<ImageData> camera = MyApplication.albumCache.get("Camera");
        assertEquals(a.getAbsolutePath(), camera.get(0).imagePath);
        assertEquals(c.getAbsolutePath(), camera.get(1).imagePath);
        assertEquals(b.getAbsolutePath(), MyApplication.albumCache.get("Wedding").get(0).imagePath);

        MyApplication.instance.setSelectedFolder("Camera");
        assertEquals(2, MyApplication.tempImages.size());
        MyApplication.instance.setSelectedFolder(null);
        assertTrue(MyApplication.tempImages.isEmpty());
    }
}
