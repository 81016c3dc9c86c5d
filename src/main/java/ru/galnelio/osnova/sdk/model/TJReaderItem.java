/*
 * Serializable model of one reader item as returned by the read call: title, links, preview, share
 * counts, dates, a source and similar items. No field carries @SerializedName, so Gson maps JSON
 * keys to the snake_case field names exactly, and a Gson instance that requires @Expose would read
 * none of them.
 */
package ru.galnelio.osnova.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TJReaderItem implements Serializable {

    /**
     * Ids, counts and dates below are all kept as strings exactly as sent; nothing here parses
     * them into numbers or dates.
     */
    private String id;
    private String title;
    private String original_url;
    private String short_description;
    private String preview_img;
    /**
     * Per-network share counts as strings; total_shares is a separate field and is not computed
     * from these three.
     */
    private String fb_shares;
    private String twitter_shares;
    private String vk_shares;
    private String creation_date;
    private String parsed_date;
    private String mobile_url;

    /**
     * Renaming any field changes the JSON key Gson looks for, since the field name is the key.
     */
    private String rule_id;
    private String total_shares;
    private Source source;
    /**
     * Primitive, so false when the key is absent; it is not derived from the similar list.
     */
    private boolean has_similar;
    /**
     * Raw list: Gson fills it with its default untyped values, such as maps for JSON objects, so
     * callers must cast each element.
     */
    private ArrayList similar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getPreview_img() {
        return preview_img;
    }

    public void setPreview_img(String preview_img) {
        this.preview_img = preview_img;
    }

    public String getFb_shares() {
        return fb_shares;
    }

    public void setFb_shares(String fb_shares) {
        this.fb_shares = fb_shares;
    }

    public String getTwitter_shares() {
        return twitter_shares;
    }

    public void setTwitter_shares(String twitter_shares) {
        this.twitter_shares = twitter_shares;
    }

    public String getVk_shares() {
        return vk_shares;
    }

    public void setVk_shares(String vk_shares) {
        this.vk_shares = vk_shares;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public String getParsed_date() {
        return parsed_date;
    }

    public void setParsed_date(String parsed_date) {
        this.parsed_date = parsed_date;
    }

    public String getRule_id() {
        return rule_id;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public String getTotal_shares() {
        return total_shares;
    }

    public void setTotal_shares(String total_shares) {
        this.total_shares = total_shares;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public String getMobile_url() {
        return mobile_url;
    }

    public void setMobile_url(String mobile_url) {
        this.mobile_url = mobile_url;
    }

    public boolean isHas_similar() {
        return has_similar;
    }

    public void setHas_similar(boolean has_similar) {
        this.has_similar = has_similar;
    }

    public ArrayList getSimilar() {
        return similar;
    }

    public void setSimilar(ArrayList similar) {
        this.similar = similar;
    }

    /**
     * Non-static inner class: each Source holds a hidden reference to its enclosing item, so
     * serializing a Source with Java serialization also writes that item.
     */
    public class Source implements Serializable {
        private String id;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
