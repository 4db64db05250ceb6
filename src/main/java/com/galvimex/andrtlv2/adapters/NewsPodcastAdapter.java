package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvimex.andrtlv2.model.NewsMedia;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;

/**
 * Flat list of podcast medias. Unread ones are flagged with the "new podcast" icon.
 */
public final class NewsPodcastAdapter extends BaseAdapter {
	private final ArrayList<NewsMedia> mItems;
	private final Context mContext;

	public NewsPodcastAdapter(Context context, ArrayList<NewsMedia> items) {
		mItems = items;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getMedia is only reached for positions below this count.
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getMedia(position);
	}

	public NewsMedia getMedia(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_news_podcast, null);
		}

		NewsMedia media = getMedia(position);

		TextView textView = (TextView) convertView.findViewById(R.id.text);
		textView.setText(media.text);

		// Read state is keyed by mp3Url and is looked up on every bind, so marking a podcast read
		// shows after the next refresh. A recycled row loses the icon of the podcast it showed.
		if (!AlertDao.isPodcastRead(mContext, media.mp3Url)) {
			textView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_new_podcast, 0, 0, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}
}
