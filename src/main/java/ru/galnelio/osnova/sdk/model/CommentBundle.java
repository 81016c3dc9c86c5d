/*
 * Gson-mapped, serializable pair holding a comment's favorited flag and its likes.
 */
package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentBundle implements Serializable {

    /**
     * Primitive, so a response without this key leaves it false rather than null; likes stays null
     * when its key is absent.
     */
    @SerializedName(value = "isFavorited")
    @Expose
    private boolean isFavorited;

    @SerializedName(value = "likes")
    @Expose
    private Likes likes;

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public Likes getLikes() {
        return likes;
    }

    public void setLikes(Likes likes) {
        this.likes = likes;
    }
}
