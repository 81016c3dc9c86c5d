/*
 * Shows FileItem views as children of this layout and tracks their uploads through the shared
 * FileUploader instance. Adding an item starts its upload and removing one drops it from the
 * uploader, and both rebuild the children. isAllMediaUploaded and getMediaUploadedAsMap read the
 * uploader's map of uploaded media, keyed by item UUID, to build form fields once every item that
 * is not a video link has been uploaded.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.view.widget.fileitem.FileItem;
import ru.galnelio.osnova.view.widget.fileitem.FileUploader;

public class AppFileContainer extends LinearLayout {
    private ArrayList<FileItem> fileItems = new ArrayList<>();

    /**
     * Right margin after each item, set to 20 dp in pixels by init.
     */
    private float itemMargin = 0;
    private FileItem.ClickListener fileItemClickListener;

    private FileUploader fileUploader = FileUploader.getInstance();

    public AppFileContainer(Context context) {
        super(context);
        init(context);
    }

    public AppFileContainer(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppFileContainer(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context,
                attrs,
                defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DimensionHelper dimensionHelper = new DimensionHelper(context);

        itemMargin = dimensionHelper.dpToPx(20);

        updateViews();
    }

    /**
     * Replaces the list by reference without starting uploads or rebuilding the views; updateViews
     * must be called to show it.
     */
    public void setFileItems(ArrayList<FileItem> items) {
        this.fileItems = items;
    }

    /**
     * Appends to the current list, also without uploads or a rebuild.
     */
    public void setFileItems(FileItem... items) {
        Collections.addAll(this.fileItems,
                items);
    }

    public void addFileItem(FileItem item) {
        if (fileItems == null) {
            fileItems = new ArrayList<>();
        }
        
        fileItems.add(item);

        fileUploader.upload(item);
        updateViews();
    }

    public FileItem.ClickListener getFileItemClickListener() {
        return fileItemClickListener;
    }

    public void setFileItemClickListener(FileItem.ClickListener fileItemClickListener) {
        this.fileItemClickListener = fileItemClickListener;
    }

    public void removeFileItem(UUID uuid) {
        FileItem f = null;
        
        // Matches the UUID with compareTo and takes only the first match; an unknown UUID changes
        // nothing.
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).getUUID().compareTo(uuid) == 0) {
                f = fileItems.get(i);
                break;
            }
        }
        
        if (f != null) {
            fileUploader.remove(f);
            fileItems.remove(f);
            updateViews();
        }
    }

    public void updateViews() {
        // Each call detaches every child and adds each item again with the current click listener,
        // so a listener change takes effect on the next rebuild; an empty or null list hides the
        // container.
        removeAllViews();

        if (fileItems != null && fileItems.size() > 0) {
            for (FileItem item: fileItems) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = Math.round(itemMargin);

                item.setClickListener(fileItemClickListener);

                addView(item,
                        layoutParams);
            }

            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public ArrayList<FileItem> getFileItems() {
        return fileItems;
    }

    /**
     * Video link items are exempt, and an empty list counts as fully uploaded.
     */
    public boolean isAllMediaUploaded() {
        boolean allUploaded = true;

        for (FileItem fileItem: fileItems) {
            if (fileItem.getType() != FileItem.TYPE.link_video &&
                    !fileUploader.getUploadedMedia().containsKey(fileItem.getUUID())) {
                allUploaded = false;
                break;
            }
        }

        return allUploaded;
    }

    public Map<String, String> getMediaUploadedAsMap() {
        Map<String, String> result = new HashMap<>();

        // Returns an empty map unless there is at least one item and all of them are uploaded.
        if (fileItems.size() > 0 &&
                isAllMediaUploaded()) {
            for (int i = 0; i < fileItems.size(); i++) {
                FileItem fileItem = fileItems.get(i);

                // Keys use the item's position in the list: an uploaded item at index 2 becomes
                // files[imagesUploaded][2] holding its uploaded entry as JSON, and a video link at
                // index 1 with a video type and no uploaded entry becomes files[<video type>][1]
                // holding its link.
                if (fileUploader != null &&
                        fileUploader.getUploadedMedia().containsKey(fileItem.getUUID())) {
                    result.put("files[imagesUploaded][" + i + "]", new Gson().toJson(fileUploader.getUploadedMedia().get(fileItem.getUUID())));
                } else if (fileItem.getType() == FileItem.TYPE.link_video &&
                        fileItem.getVideoType() != null) {
                    result.put("files[" + fileItem.getVideoType() + "][" + i + "]", fileItem.getLink());
                }
            }
        }

        return result;
    }
}
