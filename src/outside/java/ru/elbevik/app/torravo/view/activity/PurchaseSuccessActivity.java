/*
 * Shows the purchase-success layout, binds fl_enter, and closes the screen when fl_enter is
 * tapped.
 */
package ru.elbevik.app.torravo.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;

public class PurchaseSuccessActivity extends TJActivity implements View.OnClickListener {

    @BindView(R.id.fl_enter)
    FrameLayout fl_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_purchase_success);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        // The listener is attached after bind, because fl_enter is still null before that call.
        fl_enter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_enter:
                finish();
                break;
        }
    }
}
