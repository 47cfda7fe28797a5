/*
 * Shows the chalisa text with a banner ad and two buttons that change its font size: zoom out
 * resets it to 16 sp, and zoom in raises the current size by 1 sp per tap.
 */
package com.TeltaRex.ShriDattaPrabhu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChalisaActivityRead extends Activity {
	Button buttonZoomOut, buttonZoomIn;
	TextView txtview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chalisa_read);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		buttonZoomOut = findViewById(R.id.btnZoom_Out);
		buttonZoomIn = findViewById(R.id.btnZoom_In);
		txtview = findViewById(R.id.chalisaa);


		buttonZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zoom out jumps straight back to 16 sp instead of stepping down.
				txtview.setTextSize(16);
			}
		});
		buttonZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getTextSize() is in pixels, setTextSize() expects sp
				float f = txtview.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
				// For example, 48 px at a scaled density of 3 is 16 sp, so the new size is 17 sp.
				txtview.setTextSize(f + 1);
			}
		});

	}

}
