/*
 * Builds an expandable list of match events with one group per event category (goals, bookings and
 * substitutions) and the events of that category as its children. A group position is turned into
 * a category through EventCategory.values(), so the map's keys must line up with the enum's
 * declaration order. The map's values are untyped, and getChild and getChildrenCount decide what
 * to do from the runtime list class. An empty category still gets one child row, for which
 * getChild returns null, and getChildView shows that row as a "none yet" message with its icons
 * hidden. Each category has its own child layout, and a recycled view is only handed back for rows
 * of the same child type.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andrtlv2.model.EventBooking;
import com.galvimex.andrtlv2.model.EventBookingList;
import com.galvimex.andrtlv2.model.EventCategory;
import com.galvimex.andrtlv2.model.EventGoal;
import com.galvimex.andrtlv2.model.EventGoalList;
import com.galvimex.andrtlv2.model.EventSubstitution;
import com.galvimex.andrtlv2.model.EventSubstitutionList;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.LogoSize;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;

import java.util.HashMap;

public final class MatchEventsAdapter extends BaseExpandableListAdapter {
	private final String yellowCard = "Yellow";
	private final String redCard = "Red";
	/**
	 * Bold player name, then the minute with an apostrophe; for example, a name with time 67 gives
	 * "<B>name</B> (67')", which is then rendered through Html.fromHtml.
	 */
	private final String childFormat = "<B>%1$s</B> (%2$d')";
	/**
	 * Values are expected to be EventGoalList, EventBookingList or EventSubstitutionList; a value
	 * of any other type produces no child object.
	 */
	private final HashMap<EventCategory, Object> eventsByCategory;
	private final Context mContext;

	public MatchEventsAdapter(HashMap<EventCategory, Object> events,
			Context context) {
		eventsByCategory = events;
		mContext = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object child = null;
		if (eventsByCategory != null) {
			// The group index is used as an enum ordinal, so a position past the number of
			// categories throws.
			EventCategory category = EventCategory.values()[groupPosition];
			Object events = eventsByCategory.get(category);

			// Each branch checks both null and size, so the placeholder row of an empty list gets
			// null; for example, an empty goals list with childPosition 0 returns null.
			if (events instanceof EventGoalList
					&& ((EventGoalList) events).goals != null
					&& ((EventGoalList) events).goals.size() > childPosition) {
				child = ((EventGoalList) events).goals.get(childPosition);
			} else if (events instanceof EventBookingList
					&& ((EventBookingList) events).bookings != null
					&& ((EventBookingList) events).bookings.size() > childPosition) {
				child = ((EventBookingList) events).bookings.get(childPosition);
			} else if (events instanceof EventSubstitutionList
					&& ((EventSubstitutionList) events).substitutions != null
					&& ((EventSubstitutionList) events).substitutions.size() > childPosition) {
				child = ((EventSubstitutionList) events).substitutions.get(childPosition);
			}
		}
		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The values must stay within 0 to getChildTypeCount()-1 and must match the inflation
		// switch in getChildView, because the list only recycles a view into a row with the same
		// type.
		int type = 0;
		EventCategory category = EventCategory.values()[groupPosition];
		switch (category) {
		case GOALS:
			type = 0;
			break;
		case BOOKING:
			type = 1;
			break;
		case SUBS:
			type = 2;
			break;
		}
		return type;
	}

	@Override
	public int getChildTypeCount() {
		// One view type for each category returned by getChildType.
		return 3;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		EventCategory category = EventCategory.values()[groupPosition];

		if (convertView == null) {
			// Inflation happens only when there is no recycled view; a recycled view already has
			// the layout for this type.
			switch (getChildType(groupPosition, childPosition)) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_goal_event, null);
				break;
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_booking_event, null);
				break;
			case 2:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_substitution_event, null);
				break;
			}
		}

		switch (category) {
		case GOALS:
			final EventGoal goal = (EventGoal) getChild(groupPosition,
					childPosition);
			// A null goal means the placeholder row; its icon is hidden here and made visible
			// again in the other branch, because the view may be reused.
			if (goal == null) {
				((TextView) convertView.findViewById(R.id.text))
						.setText(R.string.pas_de_buts_pour_l_instant);
				((ImageView) convertView.findViewById(R.id.icon))
						.setVisibility(View.GONE);
			} else {
				((TextView) convertView.findViewById(R.id.text)).setText(Html
						.fromHtml(String.format(childFormat,
								goal.player.fullName, goal.time)));
				String goalType = goal.type;
				String goalText;
				// Goal types are compared ignoring case, and any unknown type falls back to the
				// same text as "goal".
				if (goalType.equalsIgnoreCase("goal")) {
					goalText = mContext.getString(R.string.goal_but);
				} else if (goalType.equalsIgnoreCase("Own")) {
					goalText = mContext.getString(R.string.goal_csc);
				} else if (goalType.equalsIgnoreCase("Penalty")) {
					goalText = mContext.getString(R.string.goal_penalty);
				} else {
					goalText = mContext.getString(R.string.goal_but);
				}
				((TextView) convertView.findViewById(R.id.desc))
						.setText(goalText);
				((ImageView) convertView.findViewById(R.id.icon))
						.setVisibility(View.VISIBLE);
				((AsyncImageView) convertView.findViewById(R.id.countryFlag))
						.setUrl(CompetitionUtils.buildTeamLogoUrl(goal.teamId,
								LogoSize.NORMAL));
			}
			break;
		case BOOKING:
			final EventBooking book = (EventBooking) getChild(groupPosition,
					childPosition);
			// Looked up once because both the placeholder branch and the event branch change this
			// icon.
			ImageView iconImageView = (ImageView) convertView
					.findViewById(R.id.icon);
			if (book == null) {
				((TextView) convertView.findViewById(R.id.text))
						.setText(R.string.pas_de_cartons_pour_l_instant);
				iconImageView.setVisibility(View.GONE);
			} else {
				iconImageView.setVisibility(View.VISIBLE);
				int id = 0;
				// The card type is compared with case, unlike the reason below; an unknown type
				// leaves id at 0, which hides the icon with INVISIBLE so the row keeps its space.
				if (yellowCard.equals(book.cardType)) {
					id = R.drawable.event_yellow;
				} else if (redCard.equals(book.cardType)) {
					id = R.drawable.event_red;
				} else {
					id = 0;
				}

				if (iconImageView != null) {
					if (id != 0) {
						iconImageView.setVisibility(View.VISIBLE);
						iconImageView.setImageResource(id);
					} else {
						iconImageView.setVisibility(View.INVISIBLE);
					}
				}
				((TextView) convertView.findViewById(R.id.text)).setText(Html
						.fromHtml(String.format(childFormat,
								book.player.fullName, book.time)));
				// The reason is dereferenced at once, so every booking must have a non-null
				// reason.
				String reason = book.reason;
				String reasonText;
				// Reasons are matched ignoring case, and several source reasons share one string;
				// for example, both "Argument" and "Dissent" give reason_contestation, and any
				// reason not listed falls back to reason_faute.
				if (reason.equalsIgnoreCase("6-seconds violation")) {
					reasonText = mContext.getString(R.string.reason_6_secondes_d_pass_es);
				} else if (reason.equalsIgnoreCase("Argument")) {
					reasonText = mContext.getString(R.string.reason_contestation);
				} else if (reason.equalsIgnoreCase("Back pass")) {
					reasonText = mContext.getString(R.string.reason_faute);
				} else if (reason.equalsIgnoreCase("Crowd interaction")) {
					reasonText = mContext.getString(R.string.reason_abus_envers_le_public);
				} else if (reason.equalsIgnoreCase("Dissent")) {
					reasonText = mContext.getString(R.string.reason_contestation);
				} else if (reason.equalsIgnoreCase("Dive")) {
					reasonText = mContext.getString(R.string.reason_simulation);
				} else if (reason.equalsIgnoreCase("Encroachment")) {
					reasonText = mContext.getString(R.string.reason_faute);
				} else if (reason.equalsIgnoreCase("Entering field")) {
					reasonText = mContext.getString(R.string.reason_intrusion_sur_le_terrain);
				} else if (reason.equalsIgnoreCase("Excessive celebration")) {
					reasonText = mContext.getString(R.string.reason_c_l_bration_abusive);
				} else if (reason.equalsIgnoreCase("Fight")) {
					reasonText = mContext.getString(R.string.reason_agression);
				} else if (reason.equalsIgnoreCase("Flag to Checker")
						|| reason.equalsIgnoreCase("Foul")) {
					reasonText = mContext.getString(R.string.reason_faute);
				} else if (reason.equalsIgnoreCase("Foul and Abusive Language")) {
					reasonText = mContext.getString(R.string.reason_abus_de_langage);
				} else if (reason.equalsIgnoreCase("Hand")) {
					reasonText = mContext.getString(R.string.reason_main);
				} else if (reason.equalsIgnoreCase("Handling on the line")) {
					reasonText = mContext.getString(R.string.reason_main_sur_la_ligne);
				} else if (reason.equalsIgnoreCase("Leaving field")
						|| reason.equalsIgnoreCase("No impact on timing")
						|| reason.equalsIgnoreCase("Not visible")
						|| reason.equalsIgnoreCase("Off the ball foul")) {
					reasonText = mContext.getString(R.string.reason_faute);
				} else if (reason.equalsIgnoreCase("Other reason")) {
					reasonText = mContext.getString(R.string.reason_autre);
				} else if (reason.equalsIgnoreCase("Persistent Infringement")
						|| reason.equalsIgnoreCase("Professional foul")) {
					reasonText = mContext.getString(R.string.reason_faute);
				} else if (reason.equalsIgnoreCase("Reason")) {
					reasonText = mContext.getString(R.string.reason_carton);
				} else if (reason.equalsIgnoreCase("Referee abuse")) {
					reasonText = mContext.getString(R.string.reason_faute);
				} else if (reason.equalsIgnoreCase("Rescinded Card")) {
					reasonText = mContext.getString(R.string.reason_apr_s_d_cision);
				} else if (reason.equalsIgnoreCase("Time wasting")) {
					reasonText = mContext.getString(R.string.reason_antijeu);
				} else if (reason.equalsIgnoreCase("Zone")) {
					reasonText = mContext.getString(R.string.reason_faute);
				} else {
					reasonText = mContext.getString(R.string.reason_faute);
				}
				((TextView) convertView.findViewById(R.id.desc))
						.setText(reasonText);

				((AsyncImageView) convertView.findViewById(R.id.countryFlag))
						.setUrl(CompetitionUtils.buildTeamLogoUrl(book.teamId,
								LogoSize.NORMAL));
			}
			break;
		case SUBS:
			final EventSubstitution subst = (EventSubstitution) getChild(
					groupPosition, childPosition);
			// The placeholder message goes in the outgoing-player text, and both arrow icons are
			// hidden.
			if (subst == null) {
				((TextView) convertView.findViewById(R.id.textOut))
						.setText(R.string.pas_de_changements_pour_l_instant);
				((ImageView) convertView.findViewById(R.id.outicon))
						.setVisibility(View.GONE);
				((ImageView) convertView.findViewById(R.id.inicon))
						.setVisibility(View.GONE);
			} else {
				((ImageView) convertView.findViewById(R.id.outicon))
						.setVisibility(View.VISIBLE);
				((ImageView) convertView.findViewById(R.id.inicon))
						.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.textOut)).setText(Html
						.fromHtml("<B>" + subst.playerOff.fullName
								+ "</B>"));
				((TextView) convertView.findViewById(R.id.textIn))
						.setText(Html.fromHtml(String.format(childFormat,
								subst.playerOn.fullName, subst.time)));

				((AsyncImageView) convertView.findViewById(R.id.countryFlag))
						.setUrl(CompetitionUtils.buildTeamLogoUrl(subst.teamId,
								LogoSize.NORMAL));
			}
			break;
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = 0;
		// Only positions below the map size get a count; any other position reports 0 children.
		if (eventsByCategory != null && groupPosition < eventsByCategory.size()) {
			EventCategory category = EventCategory.values()[groupPosition];
			Object events = eventsByCategory.get(category);

			// These list fields are read without the null check that getChild does, so any list
			// stored in the map must be non-null.
			if (events instanceof EventGoalList) {
				childCount = ((EventGoalList) events).goals.size();
			}
			if (events instanceof EventBookingList) {
				childCount = ((EventBookingList) events).bookings.size();
			}
			if (events instanceof EventSubstitutionList) {
				childCount = ((EventSubstitutionList) events).substitutions.size();
			}

			if (childCount == 0) {
				childCount = 1; // used for a special "empty" row
			}
		}
		return childCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return EventCategory.values()[groupPosition];
	}

	@Override
	public int getGroupCount() {
		// The group count is the number of keys, so with N keys the groups are the first N enum
		// constants.
		return eventsByCategory.keySet().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_events_title, null);
		}

		EventCategory category = EventCategory.values()[groupPosition];

		// Only the first header gets the rounded background, so the headers below it stack without
		// corners.
		if (groupPosition == 0) {
			((TextView) convertView)
					.setBackgroundResource(R.drawable.bg_header);
		} else {
			((TextView) convertView)
					.setBackgroundResource(R.drawable.bg_header_no_corners);
		}
		switch (category) {
		case GOALS:
			((TextView) convertView).setText(R.string.goals);
			break;
		case BOOKING:
			((TextView) convertView).setText(R.string.cards);
			break;
		case SUBS:
			((TextView) convertView).setText(R.string.substitutions);
			break;
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Event rows do not respond to selection.
		return false;
	}
}
