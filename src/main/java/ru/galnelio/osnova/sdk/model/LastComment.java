/*
 * Package-private, serializable Gson model of a comment, with its author's name, link and picture
 * and the entry it belongs to, read from lowercase JSON keys.
 */
package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class LastComment implements Serializable {

    /**
     * Fixed stream id: Java serialization rejects saved instances whose id differs, so keep this
     * value unchanged when fields are added.
     */
    private final static long serialVersionUID = -2820237759804122052L;

    /**
     * Boxed like the other numeric fields here, so each is null when its key is missing from the
     * response.
     */
    @Expose
    @SerializedName(value = "id")
    private Integer id;

    @Expose
    @SerializedName(value = "username")
    private String username;

    @Expose
    @SerializedName(value = "userurl")
    private String userurl;

    @Expose
    @SerializedName(value = "userpic")
    private String userpic;

    /**
     * Read from the snake_case key userpic_mode; the other keys in this class match their field
     * names in lowercase.
     */
    @Expose
    @SerializedName(value = "userpic_mode")
    private Integer userpicMode;

    /**
     * Kept as the plain integer the JSON supplies; no conversion happens in this class.
     */
    @Expose
    @SerializedName(value = "date")
    private Integer date;

    @Expose
    @SerializedName(value = "text")
    private String text;

    /**
     * Numeric id of the entry, read from entryid; entry and entryurl below are separate string
     * fields.
     */
    @Expose
    @SerializedName(value = "entryid")
    private Integer entryid;

    @Expose
    @SerializedName(value = "entry")
    private String entry;

    @Expose
    @SerializedName(value = "entryurl")
    private String entryurl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserurl() {
        return userurl;
    }

    public void setUserurl(String userurl) {
        this.userurl = userurl;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public Integer getUserpicMode() {
        return userpicMode;
    }

    public void setUserpicMode(Integer userpicMode) {
        this.userpicMode = userpicMode;
    }

    public Integer getDate() {
        return date;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getEntryid() {
        return entryid;
    }

    public void setEntryid(Integer entryid) {
        this.entryid = entryid;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getEntryurl() {
        return entryurl;
    }

    public void setEntryurl(String entryurl) {
        this.entryurl = entryurl;
    }
}
