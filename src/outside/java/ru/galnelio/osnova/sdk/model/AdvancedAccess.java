/*
 * Gson model of whether the user currently needs advanced access, which actions are open to them,
 * and their subscription, read from snake_case keys.
 */
package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Модель, описывающая статус подписки и возможности, доступные в данный момент пользователю.
 */
public class AdvancedAccess implements Serializable {

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName(value = "is_needs_advanced_access")
    @Expose
    private boolean is_needs_advanced_access;

    @SerializedName(value = "actions")
    @Expose
    private AdvancedAccessActions actions;

    /**
     * Read from the JSON key tj_subscription; getSubscription and setSubscription read and write
     * this same field.
     */
    @SerializedName(value = "tj_subscription")
    @Expose
    private Subscription tj_subscription;

    public boolean isNeedsAdvancedAccess() {
        return is_needs_advanced_access;
    }

    public void setIsNeedsAdvancedAccess(boolean is_needs_advanced_access) {
        this.is_needs_advanced_access = is_needs_advanced_access;
    }

    public AdvancedAccessActions getActions() {
        return actions;
    }

    public void setActions(AdvancedAccessActions actions) {
        this.actions = actions;
    }

    public Subscription getSubscription() {
        return tj_subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.tj_subscription = subscription;
    }
}
