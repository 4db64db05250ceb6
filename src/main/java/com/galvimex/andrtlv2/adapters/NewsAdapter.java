/*
 * Shows news in an expandable list where each News item is a group and its media entries are child
 * rows. Group rows are built by the item itself through newView and bound with setObject, while
 * media rows use a shared podcast layout. The items list and getItem come from ItemListAdapter,
 * and getGroupChildCount reports each news item's media count to it.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andrtlv2.abstracts.ItemListAdapter;
import com.galvimex.andrtlv2.model.News;
import com.galvimex.andrtlv2.model.NewsMedia;
import com.galvimex.andrtlv2.views.NewsItemView;
import com.galvimex.libs.ilist.item.Item;
import com.galvimex.rtlfoot.R;

public final class NewsAdapter extends ItemListAdapter<News> {
	private Context mContext;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getMedia(groupPosition, childPosition);
	}

	public NewsAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected View getGroupContentView(int position, View convertView) {
		Item item = getItem(position);
		// A recycled group view is cast directly, so every group view must come from Item.newView
		// as a NewsItemView.
		NewsItemView v = (NewsItemView) convertView;
		if (v == null) {
			// prepareItemView runs only on freshly created views, while setObject binds the
			// current item on every call.
			v = (NewsItemView) item.newView(mContext, null);
			v.prepareItemView();
		}
		v.setObject(item);
		return v;
	}

	public NewsMedia getMedia(int newsPosition, int mediaPosition) {
		// This indexes directly, so every News item must have a non-null medias list.
		// getGroupChildCount relies on the same rule.
		return items.get(newsPosition).medias.get(mediaPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_news_podcast, null);
		}

		NewsMedia media = getMedia(groupPosition, childPosition);

		TextView textView = (TextView) convertView.findViewById(R.id.text);
		textView.setText(media.text);

		// The new-podcast icon marks media that is not yet downloaded; it is cleared explicitly in
		// the other branch because rows are reused.
		if (!media.downloaded) {
			textView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_new_podcast, 0, 0, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Media rows can be selected, so taps on them reach the list.
		return true;
	}

	@Override
	protected int getGroupChildCount(int position) {
		// A news item with an empty media list becomes a group with no children.
		return items.get(position).medias.size();
	}
}
