/*
 * Screen for writing a comment on an entry, optionally as a reply to another comment, with at most
 * two attachments: picked images or a video link taken from the clipboard. newInstance stores the
 * entry id and the optional reply in the arguments, and onCreate reads them back. onCreateView
 * binds the views, and setupViews fills the reply header and wires the listeners. Every text
 * change and every attachment add or remove goes through updateButtons, which gates the add-image
 * and send buttons. Sending posts the text, the parent id and the uploaded media through the API;
 * on success it sets RESULT_OK and finishes the host activity, and setLoading locks the form while
 * the request runs.
 */
package ru.galnelio.osnova.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageButton;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.sdk.model.CommentResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.MediaHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.ShareHelper;
import ru.galnelio.osnova.util.picasso.CircleTransformation;
import ru.galnelio.osnova.view.activity.ProfileActivity;
import ru.galnelio.osnova.view.widget.AppFileContainer;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.fileitem.FileItem;
import ru.elbevik.app.torravo.R;

public class CommentNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Entry id read from the "paper_id" argument; it is passed unchanged as the first argument of
     * the comment request.
     */
    private String paperId;
    /**
     * Comment being answered, or null for a top-level comment. When it is set, the title and reply
     * header change, and its id is sent as the parent id.
     */
    Comment replyComment;

    @BindView(R.id.top_bar)
    RelativeLayout rl_top_bar;
    @BindView(R.id.bottom_bar)
    RelativeLayout rl_bottom_bar;
    @BindView(R.id.edit_comment)
    EditText et_edit_comment;
    @BindView(R.id.add_image)
    AppCompatImageButton ib_add_image;
    @BindView(R.id.add_video)
    AppCompatImageButton ib_add_video;
    @BindView(R.id.send_comment)
    ImageButton ib_send_comment;
    @BindView(R.id.avatar_reply)
    ImageView iv_avatar_reply;
    @BindView(R.id.name_reply)
    OsnovaTextView tv_name_reply;
    @BindView(R.id.text_reply)
    OsnovaTextView tv_text_reply;
    @BindView(R.id.file_container)
    AppFileContainer fc_files;
    @BindView(R.id.progress)
    ProgressBar pb_progress;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CommentNewFragment.
     */
    public static Fragment newInstance(String entryId) {
        // Delegates with a null reply, so no "comment_reply" key is stored and the fragment opens
        // in top-level mode.
        return newInstance(entryId, null);
    }

    public static Fragment newInstance(String entryId, Comment replyComment) {
        CommentNewFragment fragment = new CommentNewFragment();
        Bundle args = new Bundle();
        args.putString("paper_id", entryId);
        // The key is left out rather than stored as null, because onCreate uses containsKey to
        // decide whether this is a reply.
        if (replyComment != null) {
            args.putSerializable("comment_reply", replyComment);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        paperId = getArguments().getString("paper_id");
        if (getArguments().containsKey("comment_reply")) {
            replyComment = (Comment) getArguments().getSerializable("comment_reply");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comment_new, null);
        // Binding must come before setupToolbar and setupViews, which both use the bound fields.
        ButterKnife.bind(this, v);
        setupToolbar(0);
        setupViews();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to EasyImage, which turns the result of the chooser
        // opened in onClick into one of the callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                // The picker can report after the fragment has lost its activity, and the toast
                // needs an activity context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_pick_image, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // Only a file with a non-empty path is accepted. Each accepted image becomes a new
                // FileItem, and updateButtons then re-evaluates the two-item limit and the send
                // button.
                if (imageFile != null && imageFile.getPath().length() > 0) {
                    fc_files.addFileItem(new FileItem(getActivity()).setFile(imageFile));
                    updateButtons();
                }
            }
        });
    }

    private void setupViews() {
        if (replyComment != null) {
            getToolbarHelper().setTitle(R.string.do_reply);
            rl_top_bar.setVisibility(View.VISIBLE);
            tv_name_reply.setText(replyComment.getAuthor().getName());
            // A reply target with no text, such as a media-only comment, shows a fixed string
            // instead of empty HTML.
            if (replyComment.getText() != null && replyComment.getText().length() > 0) {
                tv_text_reply.setText(Html.fromHtml(replyComment.getText()));
            } else {
                tv_text_reply.setText(R.string.comment_new_reply_media_file_attached);
            }
            // Requests the avatar for width 100 and crops it to a circle; the same placeholder
            // drawable is shown while loading and on failure.
            Picasso.get().load(replyComment.getAuthor().getAvatarUrlByWidth(100))
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.osnova_common_circle_placeholder)
                    .error(R.drawable.osnova_common_circle_placeholder)
                    .into(iv_avatar_reply);
            iv_avatar_reply.setOnClickListener(view -> ProfileActivity.startWithId(getActivity(), replyComment.getAuthor().getId()));
        } else {
            getToolbarHelper().setTitle(R.string.do_comment);
            rl_top_bar.setVisibility(View.GONE);
        }

        ib_add_image.setOnClickListener(this);
        ib_add_video.setOnClickListener(this);
        ib_send_comment.setOnClickListener(this);
        // Clicking an attached item removes it, so the limit and the send state are recomputed
        // right after.
        fc_files.setFileItemClickListener(id -> {
            fc_files.removeFileItem(id);
            updateButtons();
        });

        // Only onTextChanged does work. Each edit re-runs updateButtons, so send becomes enabled
        // as soon as there is one character.
        et_edit_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtons();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Progress starts hidden; setLoading shows it while a send is in flight.
        pb_progress.setVisibility(View.GONE);
    }

    /**
     * Проверяем число прикрепленных файлов и активируем/деактивируем кнопки
     */
    public void updateButtons() {
        // Adding images stays enabled below two items: with 0 or 1 items it is enabled, with 2 it
        // is disabled. A null list counts as empty.
        ib_add_image.setEnabled(fc_files.getFileItems() == null || fc_files.getFileItems().size() < 2);
        // Send is enabled by any text or by at least one attachment, so an attachment-only comment
        // can be sent.
        ib_send_comment.setEnabled(et_edit_comment.getText().length() > 0 ||
                (fc_files.getFileItems() != null && fc_files.getFileItems().size() > 0));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id among the three buttons registered in setupViews.
        switch (v.getId()) {
            case R.id.add_image:
                // Checks the two-item limit again here and shows a toast at the limit, rather than
                // relying only on the disabled state of the button.
                if (fc_files.getFileItems().size() < 2) {
                    int permissionCheckStorage = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permissionCheckCamera = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA);
                    // The chooser opens directly only when both storage and camera permissions are
                    // granted. Otherwise both are requested through Nammu and the chooser opens
                    // from the grant callback; a refusal does nothing.
                    if (permissionCheckStorage == PackageManager.PERMISSION_GRANTED && permissionCheckCamera == PackageManager.PERMISSION_GRANTED) {
                        EasyImage.openChooserWithGallery(this, getString(R.string.choose_image), 0);
                    } else {
                        Nammu.askForPermission(getActivity(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {
                                EasyImage.openChooserWithGallery(CommentNewFragment.this, getString(R.string.choose_image), 0);
                            }

                            @Override
                            public void permissionRefused() {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), R.string.comment_file_add_error_max, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.add_video:
                // Video links count toward the same two-item limit as images.
                if (fc_files.getFileItems().size() == 2) {
                    Toast.makeText(getContext(), R.string.comment_file_add_error_max, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The link comes from the clipboard, not from typed input. When the clipboard text
                // is empty, a toast asks the user to copy a link.
                String s = ShareHelper.getClipboardText(getActivity());
                if (s.length() > 0) {
                    MediaHelper.VideoParser videoParser = new MediaHelper.VideoParser();
                    // detectVideoType returns null for an unsupported link; then a toast is shown
                    // and nothing is attached. Otherwise the link and its type become a FileItem.
                    String videoType = videoParser.detectVideoType(s);
                    if (videoType != null) {
                        fc_files.addFileItem(new FileItem(getActivity()).setLink(s).setVideoType(videoType));
                        updateButtons();
                    } else {
                        OsnovaUIHelper.showToast("Скопированная ссылка не поддерживается");
                    }
                } else {
                    OsnovaUIHelper.showToast("Скопируйте ссылку");
                }
                break;
            case R.id.send_comment:
                // With attachments, every one must have finished uploading, and the text may then
                // be empty. Without attachments, the text must be non-empty. Each break leaves the
                // switch without sending.
                if (fc_files.getFileItems().size() > 0) {
                    if (!fc_files.isAllMediaUploaded()) {
                        Toast.makeText(getActivity(), R.string.error_files_container_not_all_files_uploaded, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                else if (et_edit_comment.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), R.string.error_comment_empty, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Locks the form before the request so the comment cannot be sent twice while one
                // is in flight.
                setLoading(true);

                // Sends the entry id, the raw text, the reply's id as a string (or null for a
                // top-level comment) and the uploaded media map. The call runs on the IO scheduler
                // and delivers its result on the main thread, where views may be touched.
                API.getInstance().getService().entryComments(paperId,
                        et_edit_comment.getText().toString(),
                        replyComment != null ? String.valueOf(replyComment.getId()) : null,
                        fc_files.getMediaUploadedAsMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OsnovaObserver<CommentResult>() {
                            @Override
                            public void onResult(CommentResult commentResult) {
                                // The response can arrive after the fragment has left its
                                // activity; in that case nothing is updated.
                                if (getActivity() == null) {
                                    return;
                                }
                                // A null result counts as failure even though the call itself
                                // returned. On success the event is logged, RESULT_OK is set for
                                // the caller and the activity closes.
                                if (commentResult.getResult() != null) {
                                    AnalyticsHelper.sendEvent(getContext(), "comment_sent");
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), R.string.comment_new_failure, Toast.LENGTH_SHORT).show();
                                }
                                setLoading(false);
                            }

                            @Override
                            public void onFailure(OsnovaResultError resultError) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // The error path restores the form and shows the message from the
                                // returned error.
                                setLoading(false);
                                Toast.makeText(getActivity(), resultError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
        }
    }

    /**
     * While loading, progress shows, the text field and image button are disabled, and send is
     * hidden. Leaving loading calls updateButtons instead of enabling everything, so the two-item
     * limit and the empty-comment rule apply again.
     */
    private void setLoading(boolean loading) {
        pb_progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        et_edit_comment.setEnabled(!loading);
        ib_add_image.setEnabled(!loading);
        ib_send_comment.setVisibility(!loading ? View.VISIBLE : View.GONE);
        if (!loading) {
            updateButtons();
        }
    }
}
