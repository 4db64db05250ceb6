package fr.seltador.netcomob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Banner view: shows a bitmap, or plays a GIF file in a loop.
 */
public class GifView extends ImageView {

	/** Type of the decoder a banner may hold (AdBanner.mGifDecoder); GifView decodes with android.graphics.Movie. */
	public static class GifDecoder {
	}

	private Movie mMovie;
	private long mMovieStart;
	private boolean mPlaying;

	public GifView(Context context) {
		super(context);
	}

	/** Inflated from a layout (nmob_layout_adpop). */
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the GIF file at localFilePath and plays it. */
	public void setGif(String localFilePath) {
		setGif(localFilePath, BitmapFactory.decodeFile(localFilePath));
		mMovie = Movie.decodeFile(localFilePath);
		play();
	}

	/** Shows bm, the image fetched from url. */
	public void setGif(String url, Bitmap bm) {
		mMovie = null;
		mPlaying = false;
		setImageBitmap(bm);
	}

	/** Plays the GIF from its first frame; a still image stays as it is. */
	public void play() {
		mPlaying = mMovie != null && mMovie.duration() > 0;
		if (mPlaying) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		mMovieStart = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mPlaying) {
			super.onDraw(canvas);
			return;
		}
		mMovie.setTime((int) ((SystemClock.uptimeMillis() - mMovieStart) % mMovie.duration()));
		canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
		mMovie.draw(canvas, 0, 0);
		invalidate();
	}
}
