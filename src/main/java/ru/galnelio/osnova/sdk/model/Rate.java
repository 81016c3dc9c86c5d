/*
 * Serializable Gson model of one quote: a symbol, a rate kept as the text the server sent, and a
 * numeric change.
 */
package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rate implements Serializable {

    @SerializedName(value = "sym")
    @Expose
    private String sym;

    @SerializedName(value = "rate")
    @Expose
    private String rate;

    /**
     * Primitive float, so a missing key gives 0, which looks the same as no change; the rate
     * string is never parsed here.
     */
    @SerializedName(value = "change")
    @Expose
    private float change;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public String getSym() {
        return sym;
    }

    public void setSym(String sym) {
        this.sym = sym;
    }

}
