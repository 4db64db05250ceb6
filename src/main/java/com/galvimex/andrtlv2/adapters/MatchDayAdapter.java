/*
 * Renders a list of match days as single text rows. Each row shows either a relative label or a
 * full French date, followed by the day's count in parentheses. Row views are inflated once and
 * reused, and the layout's root must be a TextView.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvimex.andrtlv2.model.MatchDay;
import com.galvimex.rtlfoot.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class MatchDayAdapter extends BaseAdapter {
	private final ArrayList<MatchDay> mItems;
	private final Context mContext;
	/**
	 * Puts the label first and the count in parentheses; for example, the label "Demain" with nb 4
	 * gives "Demain (4)".
	 */
	private final String dayTitleFormat = "%1$s (%2$d)";
	/**
	 * The French locale gives day and month names in lower case, which is why getView capitalizes
	 * the first letter of the formatted date.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"EEEE dd MMMM yyyy", Locale.FRANCE);

	public MatchDayAdapter(Context context, ArrayList<MatchDay> matchDays) {
		mItems = matchDays;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getDay(position);
	}

	public MatchDay getDay(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_match_day, null);
		}

		MatchDay day = getDay(position);
		String date = "";
		// 1: previous day, 2: today, 3: next day, anything else: full date
		switch (day.sel) {
		case 1:
			date = "Hier";
			break;
		case 2:
			date = "Aujourd'hui";
			break;
		case 3:
			date = "Demain";
			break;
		default:
			date = dateFormat.format(day.date);
			// Upper-cases only the first character, so a formatted date starting "lundi" is shown
			// as "Lundi" and the rest is left as is.
			date = date.substring(0, 1).toUpperCase() + date.substring(1);
			break;
		}
		
		((TextView) convertView).setText(String.format(dayTitleFormat, date,
				day.nb));
		return convertView;
	}
}
