/*
 * Holds one integer state for the auth refresh screen, starting at -2 until setState replaces it;
 * Hilt supplies instances through its ViewModel support.
 */
package ru.galnelio.osnova.view.model;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;
import javax.inject.Inject;

@HiltViewModel
public final class AuthRefreshModel extends ViewModel {
    private int state;

    @Inject
    public AuthRefreshModel() {
        state = -2;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
