/*
 * Shows one comment full-screen in a dialog and reports the action the user picks to the fragment
 * that opened it. newInstance puts the comment in the arguments, and onCreate reads it back and
 * prepares the media items and links. onCreateView then binds and fills the views and makes this
 * fragment the click listener for the buttons and header. onClick shows a toast and closes, opens
 * a profile screen, or passes a RESULT_METHOD ordinal plus the comment to the target fragment's
 * onActivityResult. The rating and reply paths need a target fragment set before the dialog is
 * shown.
 */
package ru.elbevik.app.torravo.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DateFormatter;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.fragment.TJDialogFragment;
import ru.elbevik.app.torravo.view.widget.ActiveTextView;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJComment;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class CommentMoreDialogFragment extends TJDialogFragment implements View.OnClickListener{

    /**
     * Receivers get ordinal(), not the constant: RATING_UP is 0, RATING_DOWN 1, REPLY 2.
     * Reordering these constants changes the integers they see.
     */
    public enum RESULT_METHOD{
        RATING_UP, RATING_DOWN, REPLY
    }


    public static CommentMoreDialogFragment newInstance(TJComment comment){
        {
            CommentMoreDialogFragment dialog = new CommentMoreDialogFragment();
            Bundle args = new Bundle();
            // onCreate reads the comment back under the same key, so it is restored when the
            // framework recreates the fragment from its arguments.
            args.putSerializable("arg_comment", comment);
            dialog.setArguments(args);
            dialog.setStyle(STYLE_NORMAL, 2131493046);
            return dialog;
        }
    }

    private View rootView;
    private ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();
    private ArrayList<TextViewTJ.HTMLLinkExtractor.HtmlLink> links = new ArrayList<>();

    TJComment comment;

    @BindView(2131820820)
    public TextView tv_username;

    @BindView(R.id.time)
    public TextView tv_time;

    @BindView(R.id.text)
    public TextViewTJ tv_text;

    @BindView(2131820821)
    public ImageView iv_avatar;

    @BindView(2131820825)
    public CircleButton cb_rating_up;

    @BindView(2131820823)
    public CircleButton cb_rating_down;

    @BindView(2131820824)
    public CircleButton cb_reply;

    @BindView(2131820822)
    MediaView mv_media_content;

    @BindView(2131820722)
    RelativeLayout rl_header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadMediaItems and extractLinks both read comment, so it has to be restored before they
        // run.
        comment = (TJComment)getArguments().getSerializable("arg_comment");

        loadMediaItems();
        extractLinks();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Window features must be requested before any content is added. DialogFragment adds its
        // content view only after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With a transparent background and MATCH_PARENT size, only the inflated layout is
        // visible; a tap outside it cancels the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2130968646, null);
        // Fills the @BindView fields; every field used below depends on this call having run
        // first.
        ButterKnife.bind(this, rootView);

        // Loading is asynchronous; the same drawable serves as placeholder and error image, and
        // CircleTransformation crops the result.
        PicassoCustomCache.getPicasso(getActivity())
                .load(comment.user.profile_image_url)
                .placeholder(2130837621)
                .error(2130837621)
                .transform(new CircleTransformation())
                .into(iv_avatar);

        tv_username.setText(comment.user.name);
        tv_time.setText(DateFormatter.getInstance().formatDate(comment.date));

        // length() is called on comment.text, so the text must be non-null. Empty text hides the
        // view, and the link listeners are then never registered.
        if(comment.text.length() > 0){
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setHtmlTrimmedClear(comment.text);
            tv_text.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {
                @Override
                public void onLinkClicked(String link) {
                    // Null links are ignored; any other link opens in NORMAL mode.
                    if(link != null)
                    TJHelper.openLink(getActivity(), link, TJHelper.LINK_ACTION.NORMAL);
                }
            });
            tv_text.setLongPressedLinkListener(new ActiveTextView.OnLongPressedLinkListener() {
                @Override
                public void onLongPressedLink(String link) {
                    // A long press offers the link through the share helper, with a title taken
                    // from string resources.
                    ShareHelper.share(getActivity(), getActivity().getString(2131296450), link);
                }
            });

        }else tv_text.setVisibility(View.GONE);


        // All four views share one onClick, which tells them apart by view id.
        cb_rating_up.setOnClickListener(this);
        cb_rating_down.setOnClickListener(this);
        cb_reply.setOnClickListener(this);
        rl_header.setOnClickListener(this);

        // mediaItems was filled in onCreate; an empty list hides the media view entirely.
        if(mediaItems.size() > 0) {
            mv_media_content.setVisibility(View.VISIBLE);
            mv_media_content.setMedias(mediaItems);
        } else mv_media_content.setVisibility(View.GONE);

        // On the user's own comment the rating buttons turn INVISIBLE rather than GONE, so they
        // keep their layout space.
        if(comment.user.id == TJApi.auth().getInfo().id){
            cb_rating_down.setVisibility(View.INVISIBLE);
            cb_rating_up.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    private void extractLinks(){
        // The result replaces the empty list created by the field initializer.
        links = TextViewTJ.HTMLLinkExtractor.extractLinks(comment.text);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case 2131820825:
                // The current vote is checked first. If is_liked is already 1, a toast shows and
                // the dialog closes with no result sent. If it is 0 or -1, ordinal 0 (RATING_UP)
                // goes to the target.
                if(comment.likes.is_liked == 1){
                    Toast.makeText(getActivity(), 2131296473, Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
                bundle.putInt("arg_result", RESULT_METHOD.RATING_UP.ordinal());
                break;
            case 2131820823:
                // Mirror of the up case: with is_liked at -1 only a toast appears; otherwise
                // ordinal 1 is sent.
                if(comment.likes.is_liked == -1){
                    Toast.makeText(getActivity(), 2131296471, Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
                bundle.putInt("arg_result", RESULT_METHOD.RATING_DOWN.ordinal());
                break;
            case 2131820824:
                bundle.putInt("arg_result", RESULT_METHOD.REPLY.ordinal());
                break;
            // A header click never sends a result. If the viewer is logged in and wrote the
            // comment, the container activity starts with 14. Otherwise it starts with id_fragment
            // 13 and the author's id.
            case 2131820722:
                if(TJApi.auth().isAuthorized() && comment.user.id == TJApi.auth().getInfo().id){
                    TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(), 14);
                } else startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class).putExtra("id_fragment", 13).putExtra("id", comment.user.id));
                return;
        }
        // Only up, down and reply reach this point. The comment is attached so the receiver knows
        // which comment the choice belongs to, and onActivityResult is called directly with the
        // request code set along with the target.
        bundle.putSerializable("arg_comment", comment);
        intent.putExtras(bundle);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }

    public void loadMediaItems(){
        // A null media list leaves mediaItems empty, which later hides the media view.
        if(comment.media != null){
            for(TJComment.media media : comment.media){
                // VIDEO is the default: type 1 maps to IMAGE, and any other value, for example 2,
                // stays VIDEO.
                int type = MediaView.TYPE.VIDEO.ordinal();

                switch (media.type){
                    case 1:
                        type = MediaView.TYPE.IMAGE.ordinal();
                        break;
                }

                mediaItems.add(new MediaView.MediaItem(media.picture_url, media.thumbnail_url, type, media.thumbnail_height, media.thumbnail_width));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
