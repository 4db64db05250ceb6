package fr.seltador.netcomob.interstitiel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.seltador.netcomob.AdBannerAutoRetractable;
import fr.seltador.netcomob.AdBannerParam;
import fr.seltador.netcomob.GifView;
import fr.seltador.netcomob.R;
import fr.seltador.netcomob.net.AdBannerSessionManager;

/**
 * Second step of a two-step banner, opened by its click: shows the alternate image (extra imgUrl),
 * which opens the banner's click URL (extra clickUrl) when tapped, under a title bar whose close
 * button finishes it. AdBannerParam's AdPop settings, when set, give the image shown until the
 * alternate one arrives, the backgrounds of the form and of its title bar, and the close button.
 */
public class AdPopActivity extends Activity {

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Value 1 is Window.FEATURE_NO_TITLE: the pop has its own title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nmob_layout_adpop);
        final String clickUrl = getIntent().getStringExtra("clickUrl");
        GifView img = AdBannerAutoRetractable.getBannerGif(this);
        ViewGroup form = (ViewGroup) img.getParent();
        if (AdBannerParam.getmAdPopMainRes() != 0) {
            form.setBackgroundResource(AdBannerParam.getmAdPopMainRes());
        }
        if (AdBannerParam.getmAdPopResource() != 0) {
            img.setImageResource(AdBannerParam.getmAdPopResource());
        }
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
            }
        });
        LinearLayout title = new LinearLayout(this);
        title.setGravity(Gravity.RIGHT);
        title.setBackgroundColor(Color.LTGRAY);
        if (AdBannerParam.getmAdPopTitleRes() != 0) {
            title.setBackgroundResource(AdBannerParam.getmAdPopTitleRes());
        }
        Button close = new Button(this);
        if (AdBannerParam.getmAdPopCloseButton() != 0) {
            close.setBackgroundResource(AdBannerParam.getmAdPopCloseButton());
        } else {
            close.setText("X");
        }
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        title.addView(close);
        form.addView(title, 0);
        AdBannerSessionManager.getInstance().getImage(this, img, "onReceivedImage", getIntent().getStringExtra("imgUrl"), 1);
    }

    /** Called by name from the image requester's thread with the alternate image. */
    public void onReceivedImage(final String url, final ImageView img, final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ((GifView) img).setGif(url, bitmap);
            }
        });
    }
}
