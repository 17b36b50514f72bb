/*
 * Stand-in for com.netcompss.loader.LoadJNI of the ffmpeg4android library (its native ffmpeg is not
 * served by any registry): run() starts the machine's own ffmpeg (Debian's package) with the given
 * arguments in the work folder, waits for it to end (or stops it when the waiting thread is
 * interrupted) and writes its output to vk.log there, as the library does.
 */
package com.netcompss.loader;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class LoadJNI {

    /** complexCommand: "ffmpeg" followed by its arguments. Returns when ffmpeg has finished. */
    public void run(String[] complexCommand, String workFolder, Context context) {
        File folder = new File(workFolder);
        folder.mkdirs();
        ProcessBuilder builder = new ProcessBuilder(Arrays.asList(complexCommand))
                .directory(folder)
                .redirectErrorStream(true)
                .redirectOutput(new File(folder, "vk.log"));
        Process process = null;
        try {
            process = builder.start();
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // the caller stops waiting (a cancel): ffmpeg stops too
            process.destroyForcibly();
            Thread.currentThread().interrupt();
        }
    }
}
