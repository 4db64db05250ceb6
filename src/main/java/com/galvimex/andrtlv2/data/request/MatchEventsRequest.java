/*
 * Fetches the event summary of one match and sorts it by type. Each "flux" element carries a
 * "type" string and an "action" object. Substitutions, bookings and goals are built from the
 * action and collected into three lists. Each list is wrapped in its own list object and stored
 * under "event_subs", "event_booking" or "event_goal".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.EventBooking;
import com.galvimex.andrtlv2.model.EventBookingList;
import com.galvimex.andrtlv2.model.EventGoal;
import com.galvimex.andrtlv2.model.EventGoalList;
import com.galvimex.andrtlv2.model.EventSubstitution;
import com.galvimex.andrtlv2.model.EventSubstitutionList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchEventsRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/appsfootball/resumermatch/%s/%s.ijson";

    private final String fluxKey = "flux";

    public MatchEventsRequest(final Context context) {
        super(context);
    }

    /**
     * @bundle: need "match_id".
     */
    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        final ArrayList<EventBooking> bookings = new ArrayList<>();
        final ArrayList<EventSubstitution> substitutions = new ArrayList<>();
        final ArrayList<EventGoal> goals = new ArrayList<>();
        try {
            final JSONObject object = new JSONObject(response);
            final JSONArray array = object.optJSONArray(fluxKey);
            if (array != null) {
                // Within each list, events keep the order of the reply.
                for (int i = 0, length = array.length(); i < length; i++) {
                    final JSONObject eventObject = array.getJSONObject(i);
                    // getString throws if an event has no "type", which ends the whole parse; the
                    // three bundle entries are then never written.
                    final String eventType = eventObject.getString("type");
                    // The comparisons are exact and case-sensitive, and an event with any other
                    // type string is skipped without error.
                    if ("substitution".equals(eventType)) {
                        final EventSubstitution substitution = new EventSubstitution(eventObject.getJSONObject("action"));
                        substitutions.add(substitution);
                    } else if ("booking".equals(eventType)) {
                        EventBooking booking = new EventBooking(eventObject.getJSONObject("action"));
                        bookings.add(booking);
                    } else if ("goal".equals(eventType)) {
                        EventGoal goal = new EventGoal(eventObject.getJSONObject("action"));
                        goals.add(goal);
                    }
                }
                // All three keys are written even when a list is empty, but only when "flux" is an
                // array.
                bundle.putParcelable("event_booking", new EventBookingList(bookings));
                bundle.putParcelable("event_goal", new EventGoalList(goals));
                bundle.putParcelable("event_subs", new EventSubstitutionList(substitutions));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * @bundle: need "match_id".
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        final long matchId = bundle.getLong("match_id");
        final String id = Long.toString(matchId);
        // The language segment is fixed, so the second %s is always "fr".
        final String lang = "fr";
        return String.format(URL, id, lang);
    }
}
