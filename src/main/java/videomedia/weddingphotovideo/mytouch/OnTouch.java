/*
 * Declares one callback, removeBorder, which takes no arguments and returns nothing.
 */
package videomedia.weddingphotovideo.mytouch;

public interface OnTouch
{
    public void removeBorder();

}
