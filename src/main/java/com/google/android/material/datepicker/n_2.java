package com.google.android.material.datepicker;

import android.view.View;

import com.tornera.paridhi.MainActivity;

/** Kind 4 is Retry: hides the error screen and reloads the page. */
public class n_2 implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public n_2(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.errorLayout.setVisibility(View.GONE);
        activity.webView.reload();
    }
}
