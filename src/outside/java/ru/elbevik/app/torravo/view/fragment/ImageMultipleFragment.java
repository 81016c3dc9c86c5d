/*
 * Displays one image from a URL full-screen, with swipe handling, a retry panel on failure and
 * menu items to download or share the image. onCreate reads the URL from the arguments, and
 * onCreateView finds the views, wires the swipe container and starts loadImage. loadImage picks a
 * GIF path or a Picasso bitmap path from the URL text. The options menu reads
 * imageDownloadManager, so it relies on onCreateView having run first. Downloads go through the
 * system DownloadManager after a storage permission check.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import ru.elbevik.app.torravo.util.DownloadImageManager;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.view.widget.GifViewTJ;
import ru.elbevik.app.torravo.view.widget.SwipeDismissContainer;

public class ImageMultipleFragment extends TJFragment {

    private LinearLayout errorContainer;
    private ProgressBar progressBar;
    String imageUrl;

    private GifViewTJ gifView;
    TextView captionView;
    boolean loaded = false;
    DownloadImageManager imageDownloadManager;

    private SwipeDismissContainer swipeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("image_url");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2130968650, null);

        gifView = (GifViewTJ) rootView.findViewById(2131820830);
        errorContainer = (LinearLayout) rootView.findViewById(2131820829);
        captionView = (TextView) rootView.findViewById(2131820831);
        progressBar = (ProgressBar) rootView.findViewById(2131820704);

        swipeContainer = (SwipeDismissContainer) rootView.findViewById(2131820828);
        swipeContainer.setTouchImageView(gifView);
        swipeContainer.setBackgroundViewHandleColor(rootView.findViewById(2131820827));

        // A swipe always calls c() on the action bar. A single tap first checks that the action
        // bar exists, then calls c() or b() depending on what d() returns.
        swipeContainer.setScrollListener(new SwipeDismissContainer.ScrollListener() {
            @Override
            public void onSwiping(float diffX, float diffY, float diffRadMod, float scaleAdjust) {
                getSupportActionBar().c();
            }

            @Override
            public void onSingleTap() {
                if (getSupportActionBar() != null) {
                    if (getSupportActionBar().d()) getSupportActionBar().c();
                    else getSupportActionBar().b();
                }
            }
        });

        // The retry button inside the error panel just reruns loadImage, which hides the panel
        // again before loading.
        errorContainer.findViewById(2131821040).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });

        errorContainer.setVisibility(View.GONE);

        // onCreateOptionsMenu calls checkDownloadManager on this field, so building the menu
        // depends on this view having been created.
        imageDownloadManager = new DownloadImageManager(getActivity());
        loadImage();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only pauses when the page becomes hidden; becoming visible again does not restart the
        // GIF here. The null check covers hint calls that arrive before onCreateView has found the
        // view.
        if (!isVisibleToUser && gifView != null)
            gifView.pauseGif();
    }



    public void downloadImage(String imageUrl){
        // A null URL, or one shorter than four characters, is ignored with no message. For
        // example, "a.b" (length 3) returns at once.
        if(imageUrl==null||imageUrl.length()<4){
            return;
        }
        // guessFileName takes the name from the URL's last path segment, so ".../pics/cat.jpg"
        // gives "cat.jpg". That name is used both as the notification title and as the file name
        // in the public Downloads folder.
        String fileName = URLUtil.guessFileName(imageUrl,null,null);
        if(fileName!=null){
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
            request.setDescription(getString(2131296514));
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns at once. The system service does the transfer and keeps a
            // notification visible while it runs and after it completes.
            manager.enqueue(request);
        }else{
            Toast.makeText(getActivity(),2131296469,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The download item (id 0) is added only when checkDownloadManager reports true, while the
        // share item (id 1) is always added. These ids are the cases onOptionsItemSelected
        // switches on.
        if(imageDownloadManager.checkDownloadManager(getActivity())){
            menu.add(0,0,0, 2131296595).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        menu.add(0,1,0,2131296450).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        switch(item.getItemId()){
            case 0: {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // 0 is PackageManager.PERMISSION_GRANTED, so the download starts at once.
                // Otherwise Nammu asks the user and runs the same download and toast only if
                // permission is granted; a refusal does nothing.
                if(permissionCheck==0){
                    String dimageurl = imageUrl;
                    downloadImage(dimageurl);
                    Toast.makeText(getActivity(),2131296532,Toast.LENGTH_SHORT).show();
                }else{
                    Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            String dimageurl = imageUrl;
                            downloadImage(dimageurl);
                            Toast.makeText(getActivity(),2131296532,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });

                }
                isHandled = true;
                break;
            }
            case 1: {
                ShareHelper.shareLink(getActivity(), getString(2131296513), imageUrl);
                isHandled = true;
                break;
            }
            default:
            // Items this fragment did not add fall through to TJFragment's handling.
            isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }


    public void loadImage() {
        errorContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The choice is a plain substring test. "x.gif?size=2" and "a.gifs/p.png" both take the
        // GIF path, while a GIF whose URL lacks ".gif" goes through Picasso as a still bitmap.
        if (imageUrl.contains(".gif")) {
            gifView.loadGif(imageUrl, new GifViewTJ.GifListener() {
                @Override
                public void onGifLoaded(File file) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    progressBar.setVisibility(View.GONE);
                    gifView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    progressBar.setVisibility(View.GONE);
                    errorContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            // Picasso holds a Target only weakly, so storing it as the view's tag keeps it
            // reachable until a callback fires.
            gifView.setTag(target);
            PicassoCustomCache.getPicasso(getActivity()).load(imageUrl).into(target);
        }

    }

    /**
     * The key "image_url" must match the one onCreate reads.
     */
    public static ImageMultipleFragment newInstance(String image_url) {
        ImageMultipleFragment multipleImageFragment = new ImageMultipleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image_url", image_url);
        multipleImageFragment.setArguments(bundle);
        return multipleImageFragment;
    }

}
