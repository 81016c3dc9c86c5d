/*
 * Serializable Gson model holding one Rate for each of the fixed JSON keys USD, EUR, BTC and ETH;
 * keys other than these four are not mapped.
 */
package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rates implements Serializable {

    /**
     * Each field is null when its key is absent, so check the getter's result before reading the
     * Rate.
     */
    @SerializedName(value = "USD")
    @Expose
    private Rate USD;

    @SerializedName(value = "EUR")
    @Expose
    private Rate EUR;

    @SerializedName(value = "BTC")
    @Expose
    private Rate BTC;

    @SerializedName(value = "ETH")
    @Expose
    private Rate ETH;

    public Rate getUSD() {
        return USD;
    }

    public void setUSD(Rate USD) {
        this.USD = USD;
    }

    public Rate getEUR() {
        return EUR;
    }

    public void setEUR(Rate EUR) {
        this.EUR = EUR;
    }

    public Rate getBTC() {
        return BTC;
    }

    public void setBTC(Rate BTC) {
        this.BTC = BTC;
    }

    public Rate getETH() {
        return ETH;
    }

    public void setETH(Rate ETH) {
        this.ETH = ETH;
    }
}
