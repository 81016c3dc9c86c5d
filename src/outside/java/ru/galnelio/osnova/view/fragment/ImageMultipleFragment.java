/*
 * Full-screen viewer for one image inside a pager, built by newInstance from a URL and a GIF flag.
 * onCreateView finds the views, sets up swipe and tap handling and the retry button, then calls
 * loadImage. loadImage uses the GIF view's own loader for GIFs and Picasso for other images, with
 * a progress bar shown until the image arrives and an error panel if Picasso fails. The options
 * menu offers saving through the system DownloadManager after a storage permission check, and
 * sharing the URL.
 */
package ru.galnelio.osnova.view.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import ru.galnelio.osnova.util.DownloadImageManager;
import ru.galnelio.osnova.util.helper.ShareHelper;
import ru.galnelio.osnova.view.widget.OsnovaGifView;
import ru.galnelio.osnova.view.widget.SwipeDismissContainer;
import ru.elbevik.app.torravo.R;

public class ImageMultipleFragment extends BaseFragment{
    /**
     * Read from the arguments in onCreate; loadImage, downloadImage and the share item all use it.
     */
    String imageUrl;
    /**
     * loadImage also treats any URL containing ".gif" as a GIF, so false here doesn't rule out the
     * GIF path.
     */
    boolean isGif = false;
    /**
     * Created in onCreateView; onCreateOptionsMenu asks it whether the save item should appear.
     */
    DownloadImageManager downloadManager;

    private OsnovaGifView gifView;
    private SwipeDismissContainer swipeContainer;
    ProgressBar progressBar;
    private LinearLayout errorContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageUrl = getArguments().getString("image_url");
        isGif = getArguments().getBoolean("is_gif", false);

        setHasOptionsMenu(true);
    }

    /**
     * Pager pages get this hint, so a GIF on a page that goes out of view is stopped. gifView is
     * null until onCreateView runs, hence the check.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && gifView != null) {
            gifView.stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_multiple, null);
        gifView = (OsnovaGifView) view.findViewById(R.id.iv_photo);
        errorContainer = (LinearLayout)view.findViewById(R.id.error_container);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and alpha but replaces its colour with white.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);

        swipeContainer = (SwipeDismissContainer) view.findViewById(R.id.iv_photo_container);
        // The container handles the gestures on the image view; scrolling hides the toolbar and a
        // tap toggles it.
        swipeContainer.setTouchImageView(gifView);
        swipeContainer.setBackgroundViewHandleColor(view.findViewById(R.id.fragment_image_mutiple_container));

        swipeContainer.setScrollListener(new SwipeDismissContainer.ScrollListener() {
            @Override
            public void onScroll(float v1, float v2, float vHor, float vVer) {
                getToolbar().hide();
            }

            @Override
            public void onTap() {
                if (getToolbar() != null) {
                    if (getToolbar().isShown()) {
                        getToolbar().hide();
                    } else {
                        getToolbar().show();
                    }
                }
            }
        });

        // Retry runs loadImage again, which hides this panel and shows the progress bar first.
        errorContainer.findViewById(R.id.buttonError).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage();
            }
        });
        // Starts hidden; only Picasso's failure callback shows it.
        errorContainer.setVisibility(View.GONE);

        downloadManager = new DownloadImageManager(getActivity());

        loadImage();

        return view;
    }

    public void downloadImage(String imageUrl) {
        if (imageUrl == null || imageUrl.length() < 4) return;

        final String filename = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
        request.setDescription(getString(R.string.osnova_common_image_download_desc));
        request.setTitle(filename);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        final DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The save item appears only when the download manager allows it, while the copy-URL item
        // is always added; ids 0 and 1 are the cases onOptionsItemSelected handles.
        if (this.downloadManager.canDownload(getActivity())) {
            menu.add(0, 0, 0, R.string.osnova_common_save).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        menu.add(0, 1, 0, R.string.osnova_common_copy_url).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Writing to the shared Downloads directory needs this permission. When it is
                // granted the download starts at once; otherwise Nammu asks for it, and the
                // download and toast run only from permissionGranted. A refusal does nothing.
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    downloadImage(this.imageUrl);
                    Toast.makeText(getActivity(), R.string.osnova_common_loading, Toast.LENGTH_SHORT).show();
                } else {
                    Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override public void permissionGranted() {
                            downloadImage(imageUrl);
                            Toast.makeText(getActivity(), R.string.osnova_common_loading, Toast.LENGTH_SHORT).show();
                        }

                        @Override public void permissionRefused() {
                            // Don't show anything
                        }
                    });
                }
                // Returns true as soon as the item is handled, even while the permission request
                // is still pending.
                return true;
            case 1:
                // Passes the image URL to ShareHelper with the image label.
                ShareHelper.share(getActivity(), getString(R.string.osnova_common_image), this.imageUrl);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the error panel and shows the progress bar first, so the method can run again from the
     * retry button.
     */
    public void loadImage() {
        errorContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // GIFs load into gifView through its own loader, whose listener only hides the progress
        // bar; any other image goes through Picasso.
        if (isGif || imageUrl.contains(".gif")) {
            // for GIF
            gifView.loadGif(imageUrl, new OsnovaGifView.GifListener() {
                @Override public void onGifLoaded(File file) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Target target = new Target() {
                @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    progressBar.setVisibility(View.GONE);
                    gifView.setImageBitmap(bitmap);
                }

                @Override public void onBitmapFailed(Drawable errorDrawable) {
                    progressBar.setVisibility(View.GONE);
                    errorContainer.setVisibility(View.VISIBLE);
                }

                @Override public void onPrepareLoad(Drawable placeHolderDrawable) {}
            };

            // Picasso keeps only a weak reference to a Target, so storing it in the view's tag
            // keeps it from being collected before a callback arrives.
            gifView.setTag(target);
            Picasso.get().load(imageUrl).into(target);
        }
    }

    /**
     * Writes the "image_url" and "is_gif" keys that onCreate reads back.
     */
    public static ImageMultipleFragment newInstance(String image_url, boolean isGif) {
        ImageMultipleFragment fragment = new ImageMultipleFragment();

        Bundle args = new Bundle();
        args.putString("image_url", image_url);
        args.putBoolean("is_gif", isGif);
        fragment.setArguments(args);

        return fragment;
    }
}
