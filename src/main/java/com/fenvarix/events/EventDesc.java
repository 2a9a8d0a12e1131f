/*
 * Shows the details of one event. onCreate sets the action bar title from the intent's "title"
 * extra and fills the content view with the "desc" extra, which EventsList builds from the event's
 * date, time and description.
 */
package com.fenvarix.events;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.cache.ImageLoader;

@Deprecated
public class EventDesc extends BaseActivity {

    Context context;

    ImageButton  imageButton1, imageButton2,imageButton3, imageButton4;

    ImageView iv;
    TextView tvcontent, tvtitle;
    ImageLoader img;
    Button email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // If the intent has no "title" extra, getStringExtra returns null and null is what gets
        // passed on as the title.
        setActionBarTitle(getIntent().getStringExtra("title"));


        img = new ImageLoader(context);

        tvcontent = (TextView) findViewById(R.id.content);
        tvcontent.setText(getIntent().getStringExtra("desc"));

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.event_desc;
    }

}
