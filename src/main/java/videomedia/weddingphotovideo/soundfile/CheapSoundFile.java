/*
 * Opens sound files by picking a reader from the file extension. A static block registers every
 * extension of each Factory in FACTORIES. openFile takes the lower-cased last extension, creates
 * an instance through its factory, attaches the progress listener and calls loadFile. In this
 * class the data accessors throw a NullPointerException through throw null, and getFrameLen
 * returns -1.
 */
package videomedia.weddingphotovideo.soundfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class CheapSoundFile {
    public File mInputFile = null;
    public ProgressListener mProgressListener = null;

    public static Factory[] FACTORIES = { new FirstSoundFileFactory(), new SecondSoundFileFactory(),new ThirdSoundFileFactory(),new FourthSoundFileFactory()};
    public static ArrayList<String> sSupportedExtensions = new ArrayList<>();
    public static HashMap<String, Factory> sFactoryByExtension = new HashMap<>();

    public CheapSoundFile() {
    }
    static
    {
        // For a duplicated extension, the later factory replaces the earlier one in the map, while
        // the list keeps both entries.
        for (Factory f : FACTORIES) {
            for (String extension : f.getSupportedExtensions()) {
                sSupportedExtensions.add(extension);
                sFactoryByExtension.put(extension, f);
            }
        }
    }
    public static CheapSoundFile openFile(String fileName, ProgressListener progressListener) throws FileNotFoundException {
        File inputFile = new File(fileName);
        if (!inputFile.exists()) {
            throw new FileNotFoundException(fileName);
        }
        // For "Song.Final.MP3" the parts are song, final and mp3, so "mp3" is looked up. A name
        // with no dot returns null.
        String[] components = inputFile.getName().toLowerCase().split("\\.");
        if (components.length < 2) {
            return null;
        }
        Factory factory = sFactoryByExtension.get(components[components.length - 1]);
        if (factory == null) {
            return null;
        }
        CheapSoundFile soundFile = factory.create();
        // The listener is attached before loadFile so that loading can report progress.
        soundFile.mProgressListener = progressListener;
        soundFile.loadFile(inputFile);
        return soundFile;
    }
    public void loadFileRange(File f, int startFrame, int endFrame) {
        throw null;
    }

    public void loadFile(File f) {
        throw null;
    }

    public int[] getFrameGains() {
        throw null;
    }

    public int getNumFrames() {
        throw null;
    }

    public int getSamplesPerFrame() {
        throw null;
    }
    public int getFrameLen(int index) {
        return -1;
    }

    public int getSampleRate() {
        throw null;
    }
    public interface Factory {
        CheapSoundFile create();
        String[] getSupportedExtensions();
    }
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }
}
