/*
 * Robolectric tests for the text editor and an older text screen. Both start from the sticker
 * tests' three selected pictures. The editor tests add text through the dialog, then drag on the
 * text frame, restyle through the option pager's colour, font and size pages, and move the strip
 * between pictures. They check which texts show and what Done writes to the text temp folder.
 * Pixel checks count near-white pixels, because new text and the frame border both draw white. The
 * older screen's test compares those counts with the edit border on and off and after the colour
 * changes.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videomedia.weddingphotovideo.Weddingactivity.WeddingStickerImageActivityTest.PICTURES;
import static videomedia.weddingphotovideo.Weddingactivity.WeddingStickerImageActivityTest.assertClose;
import static videomedia.weddingphotovideo.Weddingactivity.WeddingStickerImageActivityTest.idle;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.AppStorage;
import unnamed.TabPagerAdapter;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.text_helper.adapter.FontAdapter;
import videomedia.weddingphotovideo.text_helper.view.TextStickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeddingTextActivityTest {
    /**
     * The colour expected from the third swatch of the colour page.
     */
    private static final int RED = 0xFFE53935;
    private WeddingTextActivity activity;

    @Before
    public void open() throws Exception {
        // The shared setup also empties the app directory, so each test starts without saved
        // texts.
        WeddingStickerImageActivityTest.selectThreePictures();
        activity = Robolectric.buildActivity(WeddingTextActivity.class).setup().get();
        idle(500);
    }

    @Test
    public void theDialogAddsItsTextInItsSizeAndAlignmentOnTheCurrentPicture() {
        activity.findViewById(R.id.ivAddText).performClick();
        // Cancelling the dialog must add no text and leave the settings button hidden.
        activity.textDialog.findViewById(R.id.txtCancel).performClick();
        assertEquals(0, activity.textFrame.getChildCount());
        assertEquals(View.GONE, activity.textSettingButton.getVisibility());

        TextStickerView sticker = addText("Love", 40, R.id.ivAlignRight);
        assertEquals(sticker, activity.textFrame.getChildAt(0));
        assertEquals("Love", sticker.getMainView().getText().toString());
        // The size bar's progress is read as sp; xhdpi has a density of 2.
        assertEquals(80, sticker.getMainView().getTextSize(), 0.5); // 40 sp at xhdpi
        assertEquals(Gravity.RIGHT, sticker.getMainView().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // The first text gets view id 0 and belongs to picture index 0, the one shown first.
        assertEquals(0, activity.stickerItems.get(0).viewId);
        assertEquals(0, activity.textModels.get(0).getPosition());
        assertEquals(View.VISIBLE, activity.textSettingButton.getVisibility());

        // the frame: a handle at each corner, and the border drawn 10 px in
        assertEquals(0, sticker.scaleHandle3.getTop());
        assertEquals(0, sticker.scaleHandle4.getLeft());
        assertEquals(sticker.getHeight(), sticker.scaleHandle4.getBottom());
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // x = 11 lies just inside the 10 px inset, on the border's left side.
        assertNotEquals(0, Color.alpha(drawn.getPixel(11, sticker.getHeight() / 2)));
    }

    @Test
    public void theOptionPagesRestyleTheTouchedText() {
        TextStickerView first = addText("A", 30, R.id.ivAlignCenter);
        TextStickerView second = addText("B", 30, R.id.ivAlignCenter);
        // Both texts start centred; moving the top one 100 px right leaves only the first under
        // (150, 150).
        touch(150, 150, 250); // the second, on top, is dragged aside
        touch(150, 150, 150); // and the first one touched
        assertEquals(first, activity.activeSticker);

        activity.textSettingButton.performClick();
        idle(500);
        ((ViewGroup) page(TabPagerAdapter.ColourPage.class).requireView()).getChildAt(2).performClick();
        assertEquals(RED, first.getMainView().getCurrentTextColor());
        assertEquals(Color.WHITE, second.getMainView().getCurrentTextColor());

        RecyclerView fonts = (RecyclerView) page(TabPagerAdapter.FontPage.class).requireView();
        // The font list is filled from the fonts in assets, of which at least three are expected.
        assertTrue(fonts.getAdapter().getItemCount() >= 3); // assets/fonts
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, ((FontAdapter) fonts.getAdapter()).selectedPosition);
        assertNotEquals(Typeface.DEFAULT, first.getMainView().getTypeface());

        activity.textPager.setCurrentItem(2);
        idle(300);
        ((SeekBar) page(TabPagerAdapter.SizePage.class).requireView().findViewById(R.id.sbStickerTextSize)).setProgress(50);
        assertEquals(100, first.getMainView().getTextSize(), 0.5);
        assertEquals(60, second.getMainView().getTextSize(), 0.5);
    }

    @Test
    public void eachPictureShowsItsOwnTextsAndDoneSavesThem() {
        TextStickerView love = addText("Love", 30, R.id.ivAlignCenter);
        scrollStrip(1);
        // The index counts a leading pad, so 2 is the second picture, as in the sticker editor.
        assertEquals(2, activity.currentImageIndex);
        // Texts of other pictures are hidden, not removed, and no text is active, so the settings
        // button goes away.
        assertEquals(View.INVISIBLE, love.getVisibility());
        assertEquals(View.GONE, activity.textSettingButton.getVisibility());
        TextStickerView day = addText("Day", 30, R.id.ivAlignCenter);
        scrollStrip(-1);
        assertEquals(View.VISIBLE, love.getVisibility());
        assertEquals(View.INVISIBLE, day.getVisibility());
        // Coming back makes the picture's text active again.
        assertEquals(love, activity.activeSticker);

        String third = MyApplication.selectedImages.get(2).imagePath;
        activity.findViewById(R.id.icDone).performClick();
        // Only the first two pictures carry text. Each is saved at full size, keeps its colour in
        // the corner and shows white text pixels. The third keeps its path.
        for (int i = 0; i < 2; i++) {
            File saved = new File(AppStorage.appDirectory, ".TextTemp/image_" + i + ".jpg");
            assertEquals(saved.getPath(), MyApplication.selectedImages.get(i).imagePath);
            Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
            assertEquals(300, picture.getWidth());
            assertClose(PICTURES[i], picture.getPixel(10, 10));
            assertTrue("the text is on picture " + i, whitePixels(picture) > 50);
        }
        assertEquals(third, MyApplication.selectedImages.get(2).imagePath);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOlderScreenAddsTextTheSameWay() {
        WeddingTextImageActivity older = Robolectric.buildActivity(WeddingTextImageActivity.class).setup().get();
        idle(500);
        // The older screen shows a picture as soon as it opens.
        assertNotNull(older.iv_text.getDrawable());
        older.findViewById(R.id.ivAddText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edText)).setText("Hello");
        dialog.findViewById(R.id.txtOk).performClick();
        idle(200);
        assertFalse(dialog.isShowing());
        assertEquals(older.myeditView, older.frameLayout.getChildAt(older.frameLayout.getChildCount() - 1));
        assertEquals("Hello", older.myeditView.text.getText().toString());
        long now = SystemClock.uptimeMillis(); // a tap beside it clears its border
        older.frameLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        older.frameLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
        // With the border cleared, the white pixels counted are those of the text alone.
        int white = whitePixels(drawn(older.frameLayout));
        assertTrue(white > 50);
        older.myeditView.setInEdit(true);
        // Turning edit mode on draws the border too, so the count must rise.
        assertTrue(whitePixels(drawn(older.frameLayout)) > white);
        older.myeditView.setInEdit(false);

        older.findViewById(R.id.textSetting).performClick();
        idle(500);
        ((ViewGroup) page(older, TabPagerAdapter.ColourPage.class).requireView()).getChildAt(2).performClick();
        assertEquals(RED, older.myeditView.text.getCurrentTextColor());
        // Once the text is red and the border is off, no near-white pixel remains.
        assertEquals(0, whitePixels(drawn(older.frameLayout)));
    }

    /** Writes a text in the dialog, with a size and an alignment, and taps OK. */
    private TextStickerView addText(String text, int size, int alignment) {
        activity.findViewById(R.id.ivAddText).performClick();
        Dialog dialog = activity.textDialog;
        ((EditText) dialog.findViewById(R.id.edText)).setText(text);
        ((SeekBar) dialog.findViewById(R.id.sbTextSize)).setProgress(size);
        dialog.findViewById(alignment).performClick();
        dialog.findViewById(R.id.txtOk).performClick();
        idle(200);
        assertFalse(dialog.isShowing());
        return activity.activeSticker;
    }

    /** A finger on the text layer, from (x, y) to (toX, y). */
    private void touch(float x, float y, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.textFrame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.textFrame.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        activity.textFrame.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, y, 0));
        idle(100);
    }

    private void scrollStrip(int pictures) {
        // The cast binds before the multiply; a negative count scrolls back.
        activity.dateList.smoothScrollBy((int) activity.itemWidth * pictures, 0);
        idle(2000);
    }

    private Fragment page(Class<? extends Fragment> kind) {
        return page(activity, kind);
    }

    /**
     * Returns the first fragment of that class; throwing AssertionError when none exists makes the
     * test fail with the page's name.
     */
    private static Fragment page(FragmentActivity screen, Class<? extends Fragment> kind) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A pixel counts only when all three channels exceed 230. Alpha is ignored, so a transparent
     * pixel (channels 0) never counts.
     */
    private static int whitePixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                count += Color.red(pixel) > 230 && Color.green(pixel) > 230 && Color.blue(pixel) > 230 ? 1 : 0;
            }
        }
        return count;
    }
}
