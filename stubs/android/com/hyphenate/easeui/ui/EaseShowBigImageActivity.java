// Stand-in for EaseUI (Hyphenate's chat UI module): full-screen view of one image. Extras: "uri" (a Uri, as
// PublishActivity passes) or "remotepath" (a URL or file path, as the chat list passes); a tap closes it.
// Must be declared in the app's manifest.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class EaseShowBigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getStringExtra("remotepath");
        if (uri != null) {
            Glide.with(this).load(uri).into(image);
        } else if (remotePath != null) {
            Glide.with(this).load(remotePath).into(image);
        }
    }
}
