/*
 * Shows a full-screen dialog for writing a comment, either top-level or as a reply to a given
 * TJComment, and posts it. newInstance packs the paper id, category name and optional comment into
 * arguments, and onCreate reads them and builds the confirmation dialog. onCreateView fills in the
 * quoted comment, wires the buttons and creates the Comment draft. The draft holds the text and up
 * to two attachments, pushes every change to the views through changeListener and mirrors it into
 * the static savedComment, so an unsent draft for the same paperId comes back next time.
 * submitComment turns the draft into multipart parts, calls the API, reports to the target
 * fragment and dismisses.
 */
package ru.elbevik.app.torravo.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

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
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DateFormatter;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.fragment.TJDialogFragment;
import ru.elbevik.app.torravo.view.widget.ActiveTextView;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.FileItem;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJComment;
import torravo.sdk.api.model.TJResponse;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

/**
 * Acts as its own click listener: onClick serves the camera, image, video-link, send and header
 * views registered in onCreateView.
 */
public class CommentReplyDialogFragment extends TJDialogFragment implements View.OnClickListener {

    // Представления формы ответа на комментарии
    @BindView(R.id.et_edit_text) public EditText et_edit_text;
    @BindView(R.id.fl_camera) public FrameLayout fl_camera;
    @BindView(R.id.image) public FrameLayout fl_image;
    @BindView(R.id.fl_video) public FrameLayout fl_video;
    @BindView(R.id.fl_send) public FrameLayout fl_send;
    @BindView(R.id.fl_loading_screen) public FrameLayout fl_loading_screen;

    // Содержимое комментария на который отвечаем
    @BindView(R.id.mv_media_content) MediaView mv_media_content;
    @BindView(R.id.rl_header) RelativeLayout rl_header;
    @BindView(R.id.ll_body) public LinearLayout ll_body;
    @BindView(R.id.tv_username) public TextView tv_username;
    @BindView(R.id.time) public TextView tv_time;
    @BindView(R.id.text) public TextViewTJ tv_text;
    @BindView(R.id.iv_avatar) public ImageView iv_avatar;
    @BindView(R.id.ll_files) public LinearLayout ll_files;

    private MaterialDialog confirmDialog;

    /**
     * Static, so it outlives this dialog and is shared by every instance. onCreateView keeps it
     * only when its paperId matches, and a successful send replaces it with an empty instance
     * whose paperId is 0.
     */
    public static CommentSaved savedComment;

    /**
     * The constant names are what gets sent: newInstance stores values()[category].toString(), so
     * 0 gives "paper" and 1 gives "club".
     */
    public enum CATEGORY {
        paper,
        club
    }
    public String category;

    public int paperId;

    public TJComment comment;
    /**
     * Null until onCreateView runs. The key listener and text watcher read it only in callbacks
     * that fire later.
     */
    public Comment replyDraft;

    /**
     * Filled once by addMediaItems in onCreate and shown in mv_media_content when non-empty.
     */
    private ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();
    private ArrayList<TextViewTJ.HTMLLinkExtractor.HtmlLink> htmlLinks = new ArrayList<>();

    /**
     * category is an index into CATEGORY.values(), so any value outside 0..1 throws
     * ArrayIndexOutOfBoundsException here. comment is put in the arguments only when non-null, and
     * onCreate treats the presence of that key as meaning this is a reply.
     */
    public static CommentReplyDialogFragment newInstance(int paperId, int category, TJComment comment) {
        CommentReplyDialogFragment fragment = new CommentReplyDialogFragment();

        Bundle bundle = new Bundle();

        // Stored as a boxed Integer Serializable and cast back to int in onCreate.
        bundle.putSerializable("arg_paperId", paperId);
        bundle.putString("arg_category", CATEGORY.values()[category].toString());

        if (comment != null) {
            bundle.putSerializable("arg_comment", comment);
        }

        fragment.setArguments(bundle);

        fragment.setStyle(STYLE_NORMAL, R.style.editDialogFullScreen);
        return fragment;
    }

    public static CommentReplyDialogFragment newInstance(int paperId, int category) {
        return newInstance(paperId,category,null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Получаем аргументы фрагмента
        paperId = (int) getArguments().getSerializable("arg_paperId");
        category = getArguments().getString("arg_category");

        // Media items and links are derived once here, before any view exists; onCreateView only
        // reads mediaItems.
        if (getArguments() != null && getArguments().containsKey("arg_comment")) {
            comment = (TJComment) getArguments().getSerializable("arg_comment");
            addMediaItems();
            extractLinks();
        }

        // Built once per fragment and shown by onClick when the write alert preference is on. Its
        // callback's b method calls submitComment before delegating to super, and c only
        // delegates.
        confirmDialog = new MaterialDialog.Builder(getActivity())
                .a(R.string.app_alert)
                .b(R.string.app_you_wanna_continue)
                .d(R.string.app_reply)
                .a(false)
                .c(R.string.app_cancel)
                .a(
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void b(MaterialDialog dialog) {
                                submitComment();
                                super.b(dialog);
                            }

                            @Override
                            public void c(MaterialDialog dialog) {
                                super.c(dialog);
                            }
                        })
                .b();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature has to come before the dialog's content is set. The window is then
        // stretched to match its parent and given a transparent background, so only the inflated
        // layout is drawn.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(6);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is handled here. Both branches dismiss,
                // returning true when the draft has text or files and false when it is empty. Any
                // other key or action returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (replyDraft.getMessage().length() > 0 || replyDraft.getFiles().size() > 0) {
                            dismiss();
                            return true;
                        } else {
                            dismiss();
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        return dialog;
    }


    private View rootView;
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated with a null parent. ButterKnife.bind must run before any field below is used,
        // because it is what assigns them.
        rootView = inflater.inflate(R.layout.dialog_comments_reply, null);
        ButterKnife.bind(this,rootView);

        // Устанавливаем содержимое комментария на который отвечаем
        if (comment != null) {
            // Only a reply shows the quoted comment; without one, ll_body is hidden and these
            // header views stay unfilled. The avatar loads through the app's Picasso instance,
            // using dark_bg as both placeholder and error image, and is passed through
            // CircleTransformation.
            PicassoCustomCache.getPicasso(getActivity()).load(comment.user.profile_image_url).placeholder(R.drawable.dark_bg).error(R.drawable.dark_bg).transform(new CircleTransformation()).into(iv_avatar);
            if (mediaItems.size() > 0) {
                mv_media_content.setVisibility(View.VISIBLE);
                mv_media_content.setMedias(mediaItems);
            } else {
                mv_media_content.setVisibility(View.GONE);
            }

            tv_username.setText(comment.user.name);
            tv_time.setText(DateFormatter.getInstance().formatDate(comment.date));
            tv_text.setHtmlTrimmedClear(comment.text);

            tv_text.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {

                @Override
                public void onLinkClicked(String url) {
                    // Null urls are ignored; the others open through TJHelper with the NORMAL
                    // action. A long press shares the link instead of opening it.
                    if (url != null) {
                        TJHelper.openLink(getActivity(), url, TJHelper.LINK_ACTION.NORMAL);
                    }
                }
            });

            tv_text.setLongPressedLinkListener(new ActiveTextView.OnLongPressedLinkListener() {
                @Override
                public void onLongPressedLink(String url) {
                    ShareHelper.shareLink(getActivity(),getActivity().getString(R.string.app_share_link), url);
                }
            });
        } else {
            ll_body.setVisibility(View.GONE);
        }

        fl_camera.setOnClickListener(this);
        fl_image.setOnClickListener(this);
        fl_video.setOnClickListener(this);
        fl_send.setOnClickListener(this);
        rl_header.setOnClickListener(this);

        // Each edit copies the full text into the draft. setMessage then calls back into
        // onMessageChanged, which finds the same text and leaves the field alone.
        et_edit_text.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                replyDraft.setMessage(et_edit_text.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // A reply draft carries comment.id as its replyId; a top-level draft gets -1, which makes
        // submitComment send no reply field.
        if (comment!= null) {
            replyDraft = new Comment(paperId, comment.id, changeListener);
        } else {
            replyDraft = new Comment(paperId, changeListener);
        }

        // Restoring replays the saved state through the draft's setters. setMessage pushes the
        // saved text into et_edit_text via changeListener. setFiles adopts the saved list object
        // itself and redraws ll_files. A null saved message or list leaves that part of the draft
        // empty. A saved draft for another paperId is thrown away and a fresh one started.
        if (savedComment == null) {
            savedComment = new CommentSaved().setPaperId(paperId);
        } else {
            if (savedComment.getPaperId() == paperId) {
                replyDraft.setMessage(savedComment.getMessage());
                replyDraft.setFiles(savedComment.getFiles());
            } else {
                savedComment = new CommentSaved().setPaperId(paperId);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to EasyImage.a with a callback. The Exception overload toasts only while
        // the fragment is still attached. The File overload adds the picked file when its path is
        // non-empty, and addFile itself still enforces the two-attachment cap.
        EasyImage.a(requestCode, resultCode, data, getActivity(),new DefaultCallback() {

            @Override
            public void a(Exception e, EasyImage.ImageSource source, int type) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.app_error_while_choose_image, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void a(File file, EasyImage.ImageSource source, int type) {
                if (file != null && file.getPath().length() > 0) {
                    replyDraft.addFile(file);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // Picking is offered only while the draft has fewer than two attachments. Without
                // the storage permission, Nammu.a asks for it; its a callback starts the same
                // picker and b does nothing. The camera branch below follows the same pattern with
                // the CAMERA permission and EasyImage.b.
                if (replyDraft.getFiles().size() < 2) {
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        EasyImage.a(this, 7457);
                    } else {
                        Nammu.a(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void a() {
                                EasyImage.a(CommentReplyDialogFragment.this, 7457);
                            }
                            @Override
                            public void b() {

                            }
                        });
                    }
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_max_reply_attach, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_camera:
                if (replyDraft.getFiles().size() < 2) {
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        EasyImage.b(this, 7459);
                    } else {
                        Nammu.a(getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void a() {
                                EasyImage.b(CommentReplyDialogFragment.this, 7459);
                            }
                            @Override
                            public void b() {

                            }
                        });
                    }
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_max_reply_attach, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_video:
                // The clipboard text must be longer than three characters: "abc" is refused with a
                // toast, while "a.io" goes on to addUrl, which still checks the attachment count
                // and the link type.
                String link = ShareHelper.getLinkFromClipboard(getActivity());
                if (link.length() > 3) {
                    replyDraft.addUrl(link);
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_clipboard_is_not_contain_link, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_send:
                // Sending needs text or at least one attachment. The confirmation dialog appears
                // when APP_COMMENTS_WRITE_ALERT is true or unset; otherwise the comment is posted
                // at once.
                if (replyDraft.getMessage().length() >= 1 || replyDraft.files.size() >= 1) {
                    if (SharedPreferencesHelper.getInstance().getBoolean(SharedPreferencesHelper.PREFS.APP_COMMENTS_WRITE_ALERT, true)) {
                        confirmDialog.show();
                    } else {
                        submitComment();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.app_write_comment_alert, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_header:
                // Reads comment.user, so it relies on a reply target being set. The author's own
                // comment opens TJFragmentContainerActivity with 14; anyone else's opens it with
                // id_fragment 13 and the author's id, started from the parent fragment.
                if (TJApi.getAccount().isAuthorized() && comment.user.id == TJApi.getAccount().getInfo().id) {
                    TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(),14);
                } else {
                    Intent intent = new Intent(getActivity(), TJFragmentContainerActivity.class)
                            .putExtra("id_fragment", 13)
                            .putExtra("id", comment.user.id);
                    getParentFragment().startActivity(intent);
                }
                break;
        }
    }

    private void extractLinks() {
        htmlLinks = TextViewTJ.HTMLLinkExtractor.extractLinks(comment.text);
    }

    /**
     * Media type 1 maps to IMAGE and every other value to VIDEO, with URLs and thumbnail size
     * copied across. A null media list adds nothing.
     */
    public void addMediaItems () {
        if (comment.media != null) {
            for (TJComment.media media : comment.media) {
                int type;
                switch (media.type) {
                    case 1:
                        type = MediaView.TYPE.IMAGE.ordinal();
                        break;
                    default:
                        type = MediaView.TYPE.VIDEO.ordinal();
                }
                mediaItems.add(new MediaView.MediaItem(media.picture_url, media.thumbnail_url, type, media.thumbnail_height, media.thumbnail_width));
            }
        }
    }

    /**
     * Holds the last draft text and attachment list together with the paperId they belong to, kept
     * across dialogs through the static savedComment. setPaperId and setFiles return this so calls
     * can be chained; setMessage does not.
     */
    public class CommentSaved {
        public int paperId;
        public String message;
        public ArrayList<FileItem.file> files;

        public CommentSaved setPaperId(int paperId) {
            this.paperId = paperId;
            return this;
        }

        public int getPaperId() {
            return paperId;
        }

        public CommentSaved setFiles(ArrayList<FileItem.file> files) {
            this.files = files;
            return this;
        }
        public void setMessage(String message) {
            this.message = message;
        }

        public ArrayList<FileItem.file> getFiles() {
            return files;
        }

        public String getMessage () {
            return message;
        }
    }

    /**
     * Callbacks from the draft to the UI: the draft calls them after each change so the views
     * follow the model.
     */
    abstract class OnCommentChange {
        public abstract void onMessageChanged(String text);
        public abstract void onFilesChanged(ArrayList<FileItem.file> files);
    }

    OnCommentChange changeListener = new OnCommentChange() {
        @Override
        public void onMessageChanged(String text) {
            // The equality check breaks the cycle setText, then watcher, then setMessage, then
            // back here, which would otherwise repeat for every edit.
            if(!et_edit_text.getText().toString().equals(text)) {
                et_edit_text.setText(text);
            }
        }

        @Override
        public void onFilesChanged(ArrayList<FileItem.file> files) {
            // Rebuilds the attachment row from scratch each time. Clicking a FileItem's attach
            // control removes that file by uuid, which calls back here and redraws the row.
            ll_files.removeAllViews();
            for (final FileItem.file item : files) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                FileItem fileitem = new FileItem(getActivity());
                fileitem.setItem(item, new FileItem.ClickListener() {

                    @Override
                    public void onAttachClick(UUID uuid) {
                        replyDraft.removeFile(uuid);
                    }
                });
                ll_files.addView(fileitem, params);
            }
        }
    };

    /**
     * The draft being written. Because it is static, it reaches the dialog only through its
     * listener and the static savedComment. Its mutators expect savedComment to be non-null, and
     * onCreateView creates it before any restore.
     */
    public static class Comment {
        private int paperId;
        private int replyId;
        private String message;
        private ArrayList<FileItem.file> files;
        private OnCommentChange listener;

        public Comment(int paperId, OnCommentChange commentListener) {
            // -1 marks a top-level comment; submitComment tests for exactly this value.
            this(paperId,-1,commentListener);
        }

        public Comment(int paperId, int replyId, OnCommentChange commentListener) {
            this.paperId = paperId;
            this.replyId = replyId;
            this.listener = commentListener;
            this.files = new ArrayList<>();
        }

        public void removeFile (UUID uuid) {
            // Removes only the first entry whose uuid compares equal and notifies once. An unknown
            // uuid changes nothing.
            for (int i=0;i < getFiles().size();i++) {
                if (getFiles().get(i).uuid.compareTo(uuid) == 0) {
                    getFiles().remove(i);
                    listener.onFilesChanged(files);
                    break;
                }
            }
        }
        /**
         * Matched with endsWith and no dot, so any URL ending in these letters counts as an image:
         * ".../a.JPG" matches, while mixed case such as "Jpg" does not.
         */
        private String[] imageExtensions = {"png", "PNG", "jpg", "JPG", "jpeg", "JPEG", "bmp", "BMP"};

        // Определяем тип вложения по расширению или адресу ссылки, -1 если тип не поддерживается
        private int detectUrlType(String url) {
            int index = -1;

            for (String ext : imageExtensions) {
                if (url.endsWith(ext)) {
                    index = FileItem.file.TYPE_URL.images.ordinal();
                    return index;
                }
            }

            // Checked in this order, so a URL mentioning both youtube and vimeo is taken as
            // youtube. Anything else stays -1.
            if (url.contains("youtube") || url.contains("youtu.be")) {
                index = FileItem.file.TYPE_URL.youtube.ordinal();
            } else if (url.contains("vimeo")) {
                index = FileItem.file.TYPE_URL.vimeo.ordinal();
            } else if(url.contains("coub")) {
                index = FileItem.file.TYPE_URL.coubs.ordinal();
            }

            return index;
        }

        public void setMessage(String message) {
            // null is ignored and the previous text kept. Any other value, even an equal one, is
            // saved to savedComment and pushed to the listener.
            if (message != null) {
                this.message = message;
                savedComment.setMessage(message);
                listener.onMessageChanged(message);
            }
        }

        public String getMessage () {
            // A draft never given text reads as "", so callers can test length() directly.
            return  this.message == null ? "" : message;
        }

        public int getReplyId() {
            return replyId;
        }

        public ArrayList<FileItem.file> getFiles() {
            return files;
        }

        public boolean addFile (File file) {
            boolean add = false;
            // Two is the attachment cap: a third file is refused with a toast and the method
            // returns false.
            if (getFiles().size() >= 2) {
                Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_max_reply_attach, Toast.LENGTH_SHORT).show();
            } else {
                add = files.add(new FileItem.file(file));
                if (add) {
                    listener.onFilesChanged(files);
                    savedComment.setFiles(files);
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_error_while_add_file, Toast.LENGTH_SHORT).show();
                }
            }
            return add;
        }

        public void setFiles (ArrayList<FileItem.file> files) {
            // A null list is ignored. Otherwise the draft uses this very list object, so later
            // adds and removes change it too.
            if (files != null) {
                this.files = files;
                listener.onFilesChanged(files);
            }
        }

        public boolean addUrl (String url) {
            boolean add = false;
            if (getFiles().size() >= 2) {
                Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_max_reply_attach, Toast.LENGTH_SHORT).show();
            } else {
                int type = detectUrlType(url);
                // Only a detected type above zero is attached; the -1 that detectUrlType returns
                // for unsupported links falls to the else branch.
                if (type > 0) {
                    add = files.add(new FileItem.file(type, url));
                    if (add) {
                        listener.onFilesChanged(files);
                        savedComment.setFiles(files);
                    } else {
                        Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_error_while_add_file, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A refused link also re-saves the list here, as an accepted one does above.
                    savedComment.setFiles(files);
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_clipboard_is_not_contain_link, Toast.LENGTH_SHORT).show();
                }
            }
            return add;
        }
    }

    void submitComment() {
        fl_loading_screen.setVisibility(View.VISIBLE);

        // Files and links are collected in separate passes, but both use i, the position in the
        // whole draft list. A draft of [link, file] therefore sends "file_attaches[1]" and
        // "files[<type name>][0]".
        ArrayList<MultipartBody.Part> files = new ArrayList<>();
        HashMap<String, RequestBody> urls = new HashMap<>();

        for (int i = 0; i < replyDraft.getFiles().size(); i++) {
            FileItem.file item = replyDraft.getFiles().get(i);
            FileItem.file.TYPE type = FileItem.file.TYPE.values()[item.getType()];

            if (type == FileItem.file.TYPE.file) {

                RequestBody requestFile =
                        RequestBody.create(
                                MediaType.parse("multipart/form-data"), item.getFile()
                        );

                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file_attaches[" + i + "]", item.getFile().getName(), requestFile);

                files.add(body);
            }
        }

        for (int i = 0; i < replyDraft.getFiles().size(); i++) {
            FileItem.file item = replyDraft.getFiles().get(i);
            FileItem.file.TYPE type = FileItem.file.TYPE.values()[item.getType()];
            FileItem.file.TYPE_URL type_url = FileItem.file.TYPE_URL.values()[item.getTypeUrl()];

            if (type == FileItem.file.TYPE.url) {
                urls.put("files[" + type_url.name() + "][" + i + "]", RequestBody.create(null,item.getUrl()));
            }
        }

        Observable<TJResponse> response = null;
        // With replyId -1 the reply part is sent as null; otherwise it goes as decimal text like
        // paperId, and category is the enum name taken from the arguments.
        if (replyDraft.getReplyId() != -1) {
            response = TJApi.getService().newComment(RequestBody.create(null, paperId+""),
                    RequestBody.create(null, replyDraft.getMessage()),
                    RequestBody.create(null, category),
                    RequestBody.create(null, replyDraft.getReplyId()+""),
                    files,
                    urls);
        } else {
            response = TJApi.getService().newComment(RequestBody.create(null, paperId+""),
                    RequestBody.create(null, replyDraft.getMessage()),
                    RequestBody.create(null, category),
                    null,
                    files,
                    urls);
        }

        if (response != null) {
            // The loading screen stays up until the TJSubscriber answers. Success resets
            // savedComment to an empty instance whose paperId is 0, so the next dialog for any
            // nonzero paper starts fresh. Both outcomes report RESULT_OK to the target fragment
            // and dismiss; failure first toasts the error message.
            response
                    .b(Schedulers.newThread())
                    .a(AndroidSchedulers.a())
                    .b(new TJSubscriber<TJResponse>() {
                        @Override
                        public void onSuccess(TJResponse data) {
                            fl_loading_screen.setVisibility(View.GONE);
                            savedComment = new CommentSaved();
                            getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_OK,null);
                            dismiss();
                        }

                        @Override
                        public void onFailure(final torravo.sdk.api.model.Error error) {
                            fl_loading_screen.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), error.message, Toast.LENGTH_SHORT).show();
                            getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_OK,null);
                            dismiss();
                        }
                    });
        }
    }

}
