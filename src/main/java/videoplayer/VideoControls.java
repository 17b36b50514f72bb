package videoplayer;

/**
 * What the player's gestures ask for: GestureListener calls these on the player.
 */
public interface VideoControls {
    void rewind();

    void fastForward();

    void volumeDown();

    void volumeUp();

    void onSingleTap();
}
