/*
 * Full-screen dialog for writing a club post with a title, an info link, a body and up to two
 * attachments, then sending it to the server. Text watchers copy each field into a ClubPost model
 * as the user types and keep the remaining-character counters and hints up to date. The camera and
 * gallery buttons add local files through EasyImage after permission checks, and the video button
 * adds a URL from ShareHelper. ClubPost reports list changes back through postListener, which
 * redraws the attachment row. Send checks that the three texts are filled, then submitPost builds
 * a multipart request, reports RESULT_OK to the target fragment on success and dismisses the
 * dialog.
 */
package ru.elbevik.app.torravo.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.widget.FileItem;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJResponse;
import torravo.sdk.util.TJUIHelper;

public class ClubNewDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Layout inflated in onCreateView and returned as the fragment's view.
     */
    private View rootView;
    /**
     * These fields are filled by ClubNewDialogFragment$$ViewBinder when ButterKnife.bind runs, and
     * that binder nulls them on unbind. An ID here must match the one used in the binder.
     */
    @BindView(R.id.title)
    EditText et_title;
    @BindView(R.id.text)
    EditText et_text;
    @BindView(R.id.info_link)
    EditText et_link;

    @BindView(R.id.title_count)
    TextView tv_title_count;
    @BindView(R.id.text_count)
    TextView tv_text_count;
    @BindView(R.id.files)
    LinearLayout ll_files;

    @BindView(R.id.camera)
    public FrameLayout fl_camera;
    @BindView(R.id.image)
    public FrameLayout fl_image;
    @BindView(R.id.video)
    public FrameLayout fl_video;
    @BindView(R.id.send)
    FrameLayout fl_send;

    @BindView(R.id.loading_screen)
    FrameLayout fl_loading_screen;

    @BindView(R.id.title_hint)
    TextView tv_title_hint;
    @BindView(R.id.link_hint)
    TextView tv_link_hint;
    @BindView(R.id.text_hint)
    TextView tv_text_hint;

    /**
     * Model holding the typed texts and attachments. It is created at the end of onCreateView,
     * before the view is returned, so any click or watcher callback finds it set.
     */
    ClubPost post;

    @Override
    public void onClick(View v) {
        // All four buttons share this listener and are told apart by view ID.
        switch (v.getId()) {
            case R.id.camera:
                // Limit of two attachments, checked before the picker opens so the user is not
                // sent to the camera for nothing. With two files already attached, a third tap
                // only shows the error toast.
                if (post.getFiles().size() < 2) {
                    int permissionCheckCamera = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA);
                    // If permission is already granted, EasyImage.b starts at once. Otherwise
                    // Nammu.a asks for it and the same call runs from the callback's a method. The
                    // b method is empty, so nothing happens in that path.
                    if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED) {
                        EasyImage.b(ClubNewDialogFragment.this, 7459);
                    } else {
                        Nammu.a(getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void a() {
                                EasyImage.b(ClubNewDialogFragment.this, 7459);
                            }


                            @Override
                            public void b() {

                            }
                        });
                    }
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_max_attachments, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image:
                // Same flow as the camera branch, but it checks the storage write permission and
                // calls EasyImage.a with its own request code.
                if (post.getFiles().size() < 2) {
                    int permissionCheck2 = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                        EasyImage.a(ClubNewDialogFragment.this, 7457);
                    } else {
                        Nammu.a(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void a() {
                                EasyImage.a(ClubNewDialogFragment.this, 7457);
                            }

                            @Override
                            public void b() {

                            }
                        });
                    }
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_max_attachments, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.video:

                // Values of three characters or fewer are rejected here. Longer ones go to addUrl,
                // which checks the attachment limit and the link type again.
                String value = ShareHelper.getUrl(getActivity());
                if (value.length() > 3) {
                    post.addUrl(value);
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_url_not_supported, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.send:
                // Checks title, then link, then body, and shows a toast for the first one that is
                // empty. The getters turn null into "", so a field the user never touched counts
                // as empty.
                if (post.getTitle().length() < 1) {
                    Toast.makeText(getActivity(), R.string.error_need_title, Toast.LENGTH_SHORT).show();
                } else if (post.getLink().length() < 1) {
                    Toast.makeText(getActivity(), R.string.error_need_link, Toast.LENGTH_SHORT).show();
                } else if (post.getText().length() < 1) {
                    Toast.makeText(getActivity(), R.string.error_need_body, Toast.LENGTH_SHORT).show();
                } else {
                    submitPost();
                }
                break;
        }
    }

    /**
     * Creates the fragment with the overlay theme and STYLE_NORMAL. The window itself is adjusted
     * in onCreateDialog.
     */
    public static ClubNewDialogFragment newInstance() {
        ClubNewDialogFragment fragment = new ClubNewDialogFragment();
        fragment.setStyle(STYLE_NORMAL, R.style.AppTheme_Overlay);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes each result to EasyImage.a. The failure callback shows a toast only while the
        // fragment is still attached. The success callback ignores a null file or an empty path,
        // and addFile applies the two-attachment limit a second time.
        EasyImage.a(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void a(Exception e, EasyImage.ImageSource imageSource, int type) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_pick_image, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void a(File imageFile, EasyImage.ImageSource source, int type) {
                if (imageFile != null && imageFile.getPath().length() > 0) {
                    post.addFile(imageFile);
                }
            }
        });
    }

    /**
     * Body length the counter counts down from. The title counter uses a fixed 100 instead.
     */
    private final int textLimit = 350;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before content is added to the window, which is why it comes
        // first. It is followed by full-screen size, a transparent background and a
        // resize-on-keyboard input mode.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(6);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches outside the dialog do not cancel it, so typed text is not lost by accident.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_dialog_new_club, null);
        ButterKnife.bind(this, rootView);

        // Watchers fire on every edit. onTextChanged updates only the UI, and afterTextChanged
        // copies the whole field into post, so the model always holds the current text.
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remaining characters, which can go negative. For example, 360 typed
                // characters show -10.
                tv_text_count.setText(textLimit - et_text.getText().length() + "");
                // The hint above the field is shown only while it has text.
                if (et_text.getText().length() > 0) {
                    tv_text_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_text_hint.setVisibility(View.GONE);
                }
                // A negative remainder turns the counter to the bt color; otherwise it is grey.
                // Only the display changes, and input is not cut.
                if (textLimit - et_text.getText().length() < 0) {
                    tv_text_count.setTextColor(getResources().getColor(R.color.bt));
                } else {
                    tv_text_count.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                post.setText(et_text.getText().toString());
            }
        });

        et_link.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_link.getText().length() > 0) {
                    tv_link_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_link_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                post.setLink(et_link.getText().toString());
            }
        });

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter logic as the body, with a limit of 100. For example, 40 characters
                // show 60.
                tv_title_count.setText(100 - et_title.getText().length() + "");
                if (et_title.getText().length() > 0) {
                    tv_title_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_title_hint.setVisibility(View.GONE);
                }
                if (100 - et_title.getText().length() < 0) {
                    tv_title_count.setTextColor(getResources().getColor(R.color.bt));
                } else {
                    tv_title_count.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                post.setTitle(et_title.getText().toString());
            }
        });

        // Listeners are set before post exists, but no click can arrive until the view has been
        // returned.
        fl_camera.setOnClickListener(this);
        fl_image.setOnClickListener(this);
        fl_video.setOnClickListener(this);
        fl_send.setOnClickListener(this);

        // Section NEWS is stored as 1 inside ClubPost. postListener keeps the attachment row in
        // step with post's file list.
        post = new ClubPost(ClubPost.SECTION.NEWS, postListener);

        return rootView;
    }

    /**
     * Callbacks that ClubPost fires after each setter and after each change to the file list. The
     * class is an inner class, so implementations can reach the fragment's views and post.
     */
    abstract class OnClubPostChange {
        public abstract void onTextChanged(String text);

        public abstract void onTitleChanged(String title);

        public abstract void onLinkChanged(String link);

        public abstract void onFilesChanged(ArrayList<FileItem.file> list);
    }

    /**
     * Only the file-list callback does work. The text callbacks are empty because the watchers
     * already update the UI.
     */
    private OnClubPostChange postListener = new OnClubPostChange() {
        @Override
        public void onTextChanged(String text) {

        }

        @Override
        public void onTitleChanged(String title) {

        }

        @Override
        public void onLinkChanged(String link) {

        }

        @Override
        public void onFilesChanged(ArrayList<FileItem.file> list) {
            // Rebuilds the whole row from the list each time instead of changing it in place, so
            // the row always matches the list, including the order.
            ll_files.removeAllViews();
            for (FileItem.file item : list) {
                LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                FileItem fi = new FileItem(getActivity());
                // Tapping an item removes it by UUID. removeFile then calls this callback again,
                // and the row is redrawn without that item.
                fi.setItem(item, new FileItem.ClickListener() {
                    @Override
                    public void onAttachClick(UUID id) {
                        post.removeFile(id);
                    }
                });
                ll_files.addView(fi, pm);
            }
        }
    };

    /**
     * Holds the state of one post: the section number, the three texts and an attachment list of
     * at most two entries. Every change goes back to the listener passed to the constructor.
     */
    public static class ClubPost {
        public enum SECTION {NEWS, OFFTOP}

        /**
         * Checked with endsWith, so only these exact cases match. A link ending in "Jpg" is not
         * seen as an image.
         */
        private String[] imageExtensions = {"png", "PNG", "jpg", "JPG", "jpeg", "JPEG", "bmp", "BMP"};
        private int section;
        private String title;
        private String link;
        private String text;
        /**
         * The same list object is returned by getFiles, changed by removeFile and passed to
         * onFilesChanged. Callers see changes at once.
         */
        private ArrayList<FileItem.file> files;
        private OnClubPostChange changeListener;

        public ClubPost(SECTION section, OnClubPostChange listener) {
            // Stored as ordinal plus one, so NEWS becomes 1 and OFFTOP becomes 2.
            this.section = section.ordinal() + 1;
            changeListener = listener;
            this.files = new ArrayList<>();
        }

        /**
         * Removes only the first item whose UUID compares equal, and notifies the listener only if
         * something was removed. An unknown id does nothing.
         */
        public void removeFile(UUID id) {
            for (int i = 0; i < this.getFiles().size(); i++) {
                if (this.getFiles().get(i).uuid.compareTo(id) == 0) {
                    this.getFiles().remove(i);
                    changeListener.onFilesChanged(files);
                    break;
                }
            }
        }

        // Returns the TYPE_URL ordinal for the link, or -1 if it is not supported.
        private int detectUrlType(String url) {
            for (String ext : imageExtensions) {
                if (url.endsWith(ext)) {
                    return FileItem.file.TYPE_URL.images.ordinal();
                }
            }

            if (url.contains("youtube") || url.contains("youtu.be")) {
                return FileItem.file.TYPE_URL.youtube.ordinal();
            }

            if (url.contains("vimeo")) {
                return FileItem.file.TYPE_URL.vimeo.ordinal();
            }

            if (url.contains("coub")) {
                return FileItem.file.TYPE_URL.coubs.ordinal();
            }

            return -1;
        }

        public void setText(String data) {
            text = data;
            changeListener.onTextChanged(data);
        }

        public String getText() {
            return text == null ? "" : text;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String data) {
            title = data;
            changeListener.onTitleChanged(data);
        }

        public String getLink() {
            return link == null ? "" : link;
        }

        public void setLink(String data) {
            link = data;
            changeListener.onLinkChanged(data);
        }

        public ArrayList<FileItem.file> getFiles() {
            return files;
        }

        /**
         * Returns true only when the file was added and the listener was notified. On the limit or
         * on a failed add, it shows a toast and returns false.
         */
        public boolean addFile(File data) {
            if (this.getFiles().size() >= 2) {
                Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_max_attachments, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (files.add(new FileItem.file(data))) {
                    changeListener.onFilesChanged(files);
                    return true;
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_cant_add_file, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        public boolean addUrl(String data) {
            if (this.getFiles().size() >= 2) {
                Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_max_attachments, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                int type = detectUrlType(data);
                // Only a positive type counts as supported, so 0 and -1 both lead to the
                // unsupported-URL toast.
                if (type > 0) {
                    if (files.add(new FileItem.file(type, data))) {
                        changeListener.onFilesChanged(files);
                        return true;
                    } else {
                        Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_cant_add_file, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_url_not_supported, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    }

    /**
     * The loading screen covers the form from here until one of the subscriber callbacks hides it.
     */
    void submitPost() {
        fl_loading_screen.setVisibility(View.VISIBLE);

        ArrayList<MultipartBody.Part> filestoupload = new ArrayList<>();
        HashMap<String, RequestBody> urls = new HashMap<>();

        // First pass: local files become multipart parts named file_attaches[i], where i is the
        // item's index in the whole list.
        for (int i = 0; i < post.getFiles().size(); i++) {
            FileItem.file file = post.getFiles().get(i);
            FileItem.file.TYPE ta = FileItem.file.TYPE.values()[file.getType()];
            if (ta == FileItem.file.TYPE.file) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file.getFile());
                MultipartBody.Part body = MultipartBody.Part.createFormData("file_attaches[" + i + "]", file.getFile().getName(), requestFile);
                filestoupload.add(body);
            }
        }

        // Second pass: URL items go into a map keyed files[type name][i], using the same list
        // index. For the list [photo, youtube link], this gives file_attaches[0] and
        // files[youtube][1].
        for (int i = 0; i < post.getFiles().size(); i++) {
            FileItem.file ufile = post.getFiles().get(i);
            FileItem.file.TYPE ta = FileItem.file.TYPE.values()[ufile.getType()];
            FileItem.file.TYPE_URL ut = FileItem.file.TYPE_URL.values()[ufile.getTypeUrl()];
            if (ta == FileItem.file.TYPE.url) {
                urls.put("files[" + ut.name() + "][" + i + "]", RequestBody.create(null, ufile.getUrl()));
            }
        }


        // Title, link and body are sent as plain request bodies along with the file parts and the
        // URL map. The response goes to TJSubscriber's onSuccess or onFailure.
        TJApi.getService().clubNew(
                RequestBody.create(null, post.getTitle()),
                RequestBody.create(null, post.getLink()),
                RequestBody.create(null, post.getText()),
                filestoupload, urls)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<TJResponse>() {
                    @Override
                    public void onSuccess(TJResponse tjResponse) {
                        // If the view has been destroyed while the request ran, both callbacks
                        // return before touching the views.
                        if (getView() == null) return;
                        fl_loading_screen.setVisibility(View.GONE);
                        // Tells the target fragment that the post succeeded, using the request
                        // code it registered, then closes the dialog.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        dismiss();
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        if (getView() == null) return;
                        fl_loading_screen.setVisibility(View.GONE);
                        // Shows the server's message and leaves the form filled in, so the user
                        // can try again.
                        Toast.makeText(getActivity(), error.message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
