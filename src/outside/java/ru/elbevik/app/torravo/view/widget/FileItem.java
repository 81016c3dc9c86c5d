/*
 * Shows one attachment as a thumbnail and reports a tap on it by the attachment's UUID. The
 * constructors inflate item_attach and bind its three image views. setItem stores a file
 * descriptor and a listener, then calls updateViews. updateViews tags the attach view with the
 * UUID. It loads local files and image URLs through Picasso with rounded corners, or shows the
 * media icon for other URL kinds. onClick hands the tag back to the listener.
 */
package ru.elbevik.app.torravo.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.UUID;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.PicassoCustomCache;

public class FileItem extends FrameLayout implements View.OnClickListener {
    View rootView;

    @BindView(R.id.iv_attach) ImageView iv_attach;
    @BindView(R.id.iv_remove)  ImageView iv_remove;
    @BindView(R.id.icon)ImageView iv_icon;

    ClickListener clickListener;
    private Context context;

    /**
     * This stays null until setItem runs, and updateViews then does nothing but relayout.
     */
    file item;

    /**
     * type holds a TYPE ordinal (local File or URL) and typeUrl holds a TYPE_URL ordinal, with -1
     * meaning unset.
     */
    public static class file {
        public enum TYPE {file, url}
        public enum TYPE_URL{images, coubs, youtube, vimeo}
        /**
         * Each instance gets its own random UUID, and onAttachClick uses it to say which
         * attachment was tapped.
         */
        public UUID uuid = UUID.randomUUID();
        private int type = -1;
        private int typeUrl = -1;

        public int getType() {
            return type;
        }

        public int getTypeUrl() {
            return typeUrl;
        }

        public File getFile() {
            return file;
        }

        public String getUrl() {
            return url;
        }

        private File file;
        private String url;

        public file(int typeUrl, String url) {
            this.typeUrl = typeUrl;
            this.url = url;
            this.type = TYPE.url.ordinal();
        }
        public file(File file) {
            this.file = file;
            // Local files are always marked as images, so updateViews always shows them as
            // thumbnails.
            this.typeUrl = TYPE_URL.images.ordinal();
            this.type = TYPE.file.ordinal();
        }
    }
    public interface ClickListener{
        void onAttachClick(UUID uuid);
    }

    public FileItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    public void setItem(file item, ClickListener clickListener ) {
        this.item = item;
        this.clickListener = clickListener;
        updateViews();
    }

    public FileItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void updateViews(){
        if(item != null) {
            iv_attach.setOnClickListener(this);
            iv_attach.setTag(item.uuid);
            // For example, file(new File(p)) has typeUrl 0 and type 0, so it loads the File below.
            // file(TYPE_URL.youtube.ordinal(), u) has typeUrl 2 and gets the media drawable
            // instead.
            if(item.getTypeUrl() == file.TYPE_URL.images.ordinal()) {
                iv_icon.setVisibility(GONE);

                if (item.getType() == file.TYPE.file.ordinal()) {
                    PicassoCustomCache.getPicasso(context).load(item.getFile())
                            .error(R.drawable.attach_empty).placeholder(R.drawable.attach_empty)
                            .transform(new RoundedTransformation(4, 0))
                            .into(iv_attach);
                } else {
                    PicassoCustomCache.getPicasso(context).load(item.getUrl())
                            .error(R.drawable.attach_empty).placeholder(R.drawable.attach_empty)
                            .transform(new RoundedTransformation(4, 0))
                            .into(iv_attach);
                }
            } else {
                iv_icon.setVisibility(VISIBLE);
                if(item.getType() == file.TYPE.url.ordinal()){
                    iv_attach.setImageResource(R.drawable.attach_media);
                }
            }
        }
        invalidate();
        requestLayout();
    }

    public void initView() {
        // Clearing first means a repeated initView call leaves only one inflated layout in the
        // frame.
        removeAllViews();
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_attach, null);
        addView(rootView);
        // Binding has to follow inflation, because the views are looked up inside rootView.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_attach:
                // The tag set in updateViews supplies the UUID. With no listener set, the tap is
                // ignored.
                if(clickListener != null) clickListener.onAttachClick((UUID)v.getTag());
                break;
        }
    }
}
