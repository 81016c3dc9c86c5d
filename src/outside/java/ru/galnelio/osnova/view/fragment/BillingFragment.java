package ru.galnelio.osnova.view.fragment;

import android.os.Bundle;

public class BillingFragment extends BaseBillingFragment {
    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     */
    public static BaseBillingFragment createRequestListener() {
        BillingFragment fragment = new BillingFragment();
        // The bundle is always empty, but setting it means getArguments() returns a bundle rather
        // than null.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
