/*
 * Stores HTML page templates as files named after a version in an OsnovaLayouts folder of the app
 * cache directory, and turns a stored template into a page for one entry. saveLayout replaces the
 * file for a version; hasLayout, getLayoutFile and deleteLayout find it by the same path;
 * readLayout, or its deferred form loadLayoutAsync, fills it with the entry's content. A version
 * that was never saved reads back as an empty string.
 */
package ru.galnelio.osnova.util.helper;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;

import ru.elbevik.app.torravo.R;

public class LayoutsCache {

    public static String getLayoutsDirPath(Context context) {
        return context.getCacheDir() + "/OsnovaLayouts";
    }

    /**
     * For version "42" the file name is "42.html"; every lookup and save builds its path through
     * here, so they all agree on the file.
     */
    private static String getHtmlFileName(String layoutVersion) {
        return layoutVersion + ".html";
    }

    /**
     * Creates the folder and any missing parents on first use; saveLayout goes through here so the
     * folder exists before the write.
     */
    public static File getLayoutsDir(Context context) {
        File uploadDir = new File(getLayoutsDirPath(context));
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }
        return uploadDir;
    }

    /**
     * A missing template gives null rather than a File, which readLayout treats as nothing to
     * read.
     */
    public static File getLayoutFile(Context context, String layoutVersion) {
        if (hasLayout(context, layoutVersion))
            return new File(getLayoutsDirPath(context) + "/" + getHtmlFileName(layoutVersion));
        else
            return null;
    }

    public static boolean deleteLayout(Context context, String layoutVersion) {
        if (hasLayout(context, layoutVersion))
            return new File(getLayoutsDirPath(context) + "/" + getHtmlFileName(layoutVersion)).delete();
        else
            return false;
    }

    /**
     * Only checks the path; unlike getLayoutsDir it never creates the folder.
     */
    public static boolean hasLayout(Context context, String layoutVersion) {
        return new File(getLayoutsDirPath(context) + "/" + getHtmlFileName(layoutVersion)).exists();
    }

    /**
     * Builds the page from the cached template by putting entryContent at every
     * "<<<entry_content_here>>>" marker and removing the "// prevent automatical Air init at
     * android app" text. Line breaks are kept. Returns "" when there is no file, and only the text
     * read so far after an IOException or OutOfMemoryError.
     */
    public static String readLayout(Context context, String layoutVersion, String entryContent) {
        File file = getLayoutFile(context, layoutVersion);
        StringBuilder text = new StringBuilder();

        if (file != null) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;

            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                String line;
                // Each line is handled on its own, so a marker or the removed text is found only
                // when it sits within a single line.
                while ((line = bufferedReader.readLine()) != null)
                    text.append(line.replace("<<<entry_content_here>>>", entryContent).replace("// prevent automatical Air init at android app", "")).append('\n');
            } catch (IOException | OutOfMemoryError e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.error_entry_load, Toast.LENGTH_SHORT).show();
            } finally {
                try {
                    if (bufferedReader != null)
                        bufferedReader.close();

                    if (fileReader != null)
                        fileReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return text.toString();
    }

    public static Observable<String> loadLayoutAsync(Context context, final String layoutVersion, final String entryContent) {
        // defer postpones the file read until subscription, so it runs on whatever scheduler the
        // subscriber chooses instead of at the time of this call.
        return Observable.defer((Callable<ObservableSource<String>>) () -> Observable.just(readLayout(context, layoutVersion, entryContent)));
    }

    public static boolean saveLayout(Context context, String layoutVersion, String layout) {
        // Any earlier template for this version is removed before the new text is written, and
        // true is returned only after the text has been flushed and the writer closed.
        deleteLayout(context, layoutVersion);

        FileWriter fileWriter = null;
        try {
            File file = new File(LayoutsCache.getLayoutsDir(context), getHtmlFileName(layoutVersion));
            fileWriter = new FileWriter(file);
            fileWriter.append(layout);
            fileWriter.flush();
            fileWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null)
                    fileWriter.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }
}
