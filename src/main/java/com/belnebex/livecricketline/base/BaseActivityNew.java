package com.belnebex.livecricketline.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the app's screens: small helpers on views looked up by id. The activity is the click
 * listener of each view passed to setClick, and handles the clicks in onClick.
 */
public class BaseActivityNew extends AppCompatActivity implements View.OnClickListener {

    public void setViewVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    public void setTextViewText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setClick(int id) {
        findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }
}
