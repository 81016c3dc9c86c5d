/*
 * Gson-mapped, serializable bundle of per-entry state: a favorited flag, comment and hit counts,
 * likes and a preview list of comments, each with a plain getter and setter.
 */
package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryBundle implements Serializable {

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName(value = "isFavorited")
    @Expose
    private boolean isFavorited;

    /**
     * Boxed, so callers must handle null when the response omits the count; unboxing it directly
     * would throw.
     */
    @SerializedName(value = "commentsCount")
    @Expose
    private Integer commentsCount;

    @SerializedName(value = "hitsCount")
    @Expose
    private Integer hitsCount;

    @SerializedName(value = "likes")
    @Expose
    private Likes likes;

    /**
     * Null when absent; the setter keeps the given list itself, so later changes to that list show
     * through the getter.
     */
    @SerializedName(value = "commentsPreview")
    @Expose
    private ArrayList<Comment> commentsPreview;

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Integer getHitsCount() {
        return hitsCount;
    }

    public void setHitsCount(Integer hitsCount) {
        this.hitsCount = hitsCount;
    }

    public Likes getLikes() {
        return likes;
    }

    public void setLikes(Likes likes) {
        this.likes = likes;
    }

    public ArrayList<Comment> getCommentsPreview() {
        return commentsPreview;
    }

    public void setCommentsPreview(ArrayList<Comment> commentsPreview) {
        this.commentsPreview = commentsPreview;
    }
}
