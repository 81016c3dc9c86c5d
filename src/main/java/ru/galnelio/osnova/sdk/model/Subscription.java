package ru.galnelio.osnova.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Информация о подписке пользователя.
 */
public class Subscription implements Serializable {

    /**
     * Признак того, является ли пользователь на данный момент активным подписчиком сервиса.
     */
    @SerializedName(value = "is_active")
    @Expose
    private boolean is_active;

    /**
     * Время, до которого подписка активна.
     */
    @SerializedName(value = "active_until")
    @Expose
    private long active_until;

    /**
     * is_active is a primitive boolean and active_until is a primitive long. When the keys are
     * absent they read false and 0, not null.
     */
    public boolean isActive() {
        return is_active;
    }

    public void setActive(boolean is_active) {
        this.is_active = is_active;
    }

    /**
     * Returns the raw active_until value, unconverted.
     */
    public long getActiveUntil() {
        return active_until;
    }

    public void setActiveUntil(long active_until) {
        this.active_until = active_until;
    }

}
