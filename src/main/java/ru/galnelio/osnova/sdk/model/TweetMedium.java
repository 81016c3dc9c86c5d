/*
 * Serializable Gson model of a tweet's media item. Its URL getters strip size markers from the
 * stored URLs, while the setters store URLs unchanged.
 */
package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TweetMedium implements Serializable {

    private static final long serialVersionUID = 7070192740883933750L;

    @SerializedName(value = "thumbnail_url")
    @Expose
    private String thumbnailUrl;

    @SerializedName(value = "media_url")
    @Expose
    private String mediaUrl;

    @SerializedName(value = "thumbnail_width")
    @Expose
    private Long thumbnailWidth;

    @SerializedName(value = "thumbnail_height")
    @Expose
    private Long thumbnailHeight;

    @SerializedName(value = "ratio")
    @Expose
    private Double ratio;

    /**
     * Boxed Long like the size fields, so it is null when the key is missing.
     */
    @SerializedName(value = "type")
    @Expose
    private Long type;

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    /**
     * Removes every occurrence of :medium, not only a trailing one; for pic.jpg:medium it returns
     * pic.jpg, and null stays null.
     */
    public String getThumbnailUrl() {
        return (thumbnailUrl!=null) ? thumbnailUrl.replace(":medium","") : null;
    }

    /**
     * Strips both :medium and :orig, so pic.jpg:orig and pic.jpg:medium both give pic.jpg.
     */
    public String getThumbnailSource() {
        return (thumbnailUrl!=null) ? thumbnailUrl.replace(":medium","").replace(":orig","") : null;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Strips only :orig; a media URL ending in :medium is returned with that marker kept.
     */
    public String getMediaUrl() {
        return (mediaUrl!=null) ? mediaUrl.replace(":orig","") : null;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public Long getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(Long thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public Long getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(Long thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

}
