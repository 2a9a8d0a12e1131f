/*
 * Builds a stepped bar display in code: seven rows go into the layout's container, each wider than
 * the last, labelled with a percentage and sliding in from the left over two seconds. Tapping the
 * container sets a new slide-in for the whole block.
 */
package com.fenvarix.reports;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.BaseActivity;
import com.fenvarix.R;

@Deprecated
public class ReportsGraph extends BaseActivity {
    LinearLayout layoutL;
    ImageView  imageView;

    Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setActionBarTitle("CommissionReportsFragment");
		context = this;

		layoutL = (LinearLayout) this.findViewById(R.id.layout);


        for(int i = 0; i < 7; i++) {
            LinearLayout	dateView = new LinearLayout(context);

            // Width grows by 170 pixels per row, so row 0 has zero width and row 6 is 1020 wide;
            // height is a fixed 100.
            dateView.setLayoutParams(new LinearLayout.LayoutParams((170 * i),
                    100));

            dateView.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout progressbarBG = new LinearLayout(context);
            progressbarBG.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));

            progressbarBG.setOrientation(LinearLayout.HORIZONTAL);

            // Odd and even rows get two different background shades.
            if(i % 2 == 1)
            progressbarBG.setBackgroundColor(0x20AAAAAA);
            else
                progressbarBG.setBackgroundColor(0x20555555);

            TextView valueText = new TextView(context);
            // String concatenation, not arithmetic: i = 3 gives "30%".
            valueText.setText(i + "0%");

            dateView.addView(progressbarBG);
            valueText.setTextColor(Color.WHITE);
            dateView.addView(valueText);


            // Each row starts offset left by exactly its own width and slides back to its place.
            TranslateAnimation anim = new TranslateAnimation( -170 * i, 0, 0, 0 );
            anim.setDuration( 2000 );

            dateView.setAnimation(anim);

            layoutL.setVisibility(View.VISIBLE);
            layoutL.addView(dateView);
        }



        layoutL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is hidden, given a new 2-second slide from 1000 pixels left, then
                // shown again.
                layoutL.setVisibility(View.GONE);

                TranslateAnimation anim = new TranslateAnimation( -1000, 0, 0, 0 );
                anim.setDuration( 2000 );

                layoutL.setAnimation(anim);
                layoutL.setVisibility(View.VISIBLE);
            }
        });

	}

	@Override
	protected int getLayoutResource() {
		return R.layout.report_graphs;
	}


}
