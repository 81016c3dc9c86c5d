/*
 * Serializable Gson model of an attached media item with an image or iframe URL, a type, a
 * service, a size and extra data. Its helpers build resized image URLs by appending a resize path.
 */
package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Medium implements Serializable {

    /**
     * Values to compare against type; type is a boxed Integer, so unbox it only after a null
     * check.
     */
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_VIDEO = 2;

    private final static long serialVersionUID = 5745296779887157448L;

    @Expose
    @SerializedName(value = "size")
    private Size size;

    @Expose
    @SerializedName(value = "imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName(value = "iframeUrl")
    private String iframeUrl;

    @Expose
    @SerializedName(value = "type")
    private Integer type;

    @Expose
    @SerializedName(value = "service")
    private String service;

    @Expose
    @SerializedName(value = "additionalData")
    private AdditionalData additionalData;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getImageThumbUrlByWidth(int width) {
        // Resizes only when the URL is non-empty and ends with a slash: base/ with width 300
        // becomes base/-/resize/300x/. Any other URL, including null, is returned as is.
        return (getImageUrl()!=null) && (getImageUrl().length()>0) && (getImageUrl().endsWith("/")==true) ? getImageUrl() + "-/resize/" + width + "x/" : getImageUrl();
    }

    public String getImageThumbUrlByHeight(int height) {
        // Same rule with height: base/ and 200 give base/-/resize/x200/.
        return (getImageUrl()!=null) && (getImageUrl().length()>0) && (getImageUrl().endsWith("/")==true) ? getImageUrl() + "-/resize/x" + height + "/" : getImageUrl();
    }

    public String getImageUrlByWidth(int width) {
        // Gives the same result as getImageThumbUrlByWidth, but reads the field directly instead
        // of calling getImageUrl.
        return (imageUrl!=null) && (imageUrl.length()>0) && (imageUrl.endsWith("/")==true) ? imageUrl + "-/resize/" + width + "x/" : imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public AdditionalData getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(AdditionalData additionalData) {
        this.additionalData = additionalData;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public String getIframeUrl() {
        return iframeUrl;
    }

    public void setIframeUrl(String iframeUrl) {
        this.iframeUrl = iframeUrl;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

}
