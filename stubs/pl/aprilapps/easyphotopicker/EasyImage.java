// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, no registry serves it): picks one image from the gallery
// through the system chooser and hands it back as a file copied into the app's cache.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EasyImage {
    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 7_458;
    private static int lastType;

    public enum ImageSource {
        GALLERY
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private EasyImage() {
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        lastType = type;
        // This stub's chooser offers only the gallery pick, so every result comes back as GALLERY;
        // EasyImage's own openChooserWithGallery also offers the camera in its chooser and can
        // report CAMERA.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(Intent.createChooser(pick, chooserTitle), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callbacks.onCanceled(ImageSource.GALLERY, lastType);
            return;
        }
        try {
            callbacks.onImagePicked(copyToCache(activity, data.getData()), ImageSource.GALLERY, lastType);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, lastType);
        }
    }

    private static File copyToCache(Activity activity, Uri uri) throws IOException {
        File dir = new File(activity.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
