/*
 * Fills in the match-specific hooks of the generic bubble controller. Each bubble view is inflated
 * and bound with two half-disc team logos and an event badge. It also styles the remove target,
 * gives the runtime list type for stored bubbles, caps the count at four and opens match details
 * on a tap.
 */
package com.galvimex.andrtlv2.bubbleimpl;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.galvimex.andrtlv2.activities.BubbleMatchDetailsActivity;
import com.galvimex.andrtlv2.bubblev2.BubbleController;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.LogoSize;
import com.galvimex.rtlfoot.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.List;

public class ClubsBubbleController extends BubbleController<ClubsBubble> {

    public ClubsBubbleController(Context appContext) {
        super(appContext);
    }

    @Override
    protected View createBubbleView(Context context, ViewGroup parent, ClubsBubble obj) {
        return LayoutInflater.from(context).inflate(R.layout.popup, parent, false);
    }

    @Override
    protected void bindBubbleView(Context context, View view, ClubsBubble obj) {
        TextView eventsCount = (TextView) view.findViewById(R.id.event_count);
        eventsCount.setText(String.valueOf(obj.getEventsCount()));
        // A zero count hides the badge entirely instead of showing "0".
        eventsCount.setVisibility(obj.getEventsCount() != 0 ? View.VISIBLE : View.GONE);

        ImageView left = (ImageView) view.findViewById(R.id.left);
        String leftUrl = CompetitionUtils.buildTeamLogoUrl(obj.getMatch().team1Id, LogoSize.NORMAL);
        // The first team's logo is cut to the left half of an ellipse and the second team's to the
        // right half, so each image fills one side of the bubble.
        Picasso.with(context).load(leftUrl).transform(new SemicircleTransformation(SemicircleTransformation.Type.LEFT)).into(left);
        ImageView right = (ImageView) view.findViewById(R.id.right);
        String rightUrl = CompetitionUtils.buildTeamLogoUrl(obj.getMatch().team2Id, LogoSize.NORMAL);
        Picasso.with(context).load(rightUrl).transform(new SemicircleTransformation(SemicircleTransformation.Type.RIGHT)).into(right);
    }

    @Override
    protected Type getBubbleListType() {
        // The anonymous subclass keeps the generic argument at runtime, so a reader such as Gson
        // can build a List of ClubsBubble rather than of untyped objects.
        return new TypeToken<List<ClubsBubble>>() {
        }.getType();
    }

    @Override
    protected View createRemoveView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.remove_view, null);
    }

    /**
     * The label turns opaque red while a dragged bubble is over the remove target and is opaque
     * white otherwise.
     */
    @Override
    protected void bindRemoveView(Context context, View view, boolean isTriggered) {
        ((TextView) view.findViewById(R.id.text)).setTextColor(isTriggered ? 0xFFFF0000 : 0xFFFFFFFF);
    }

    @Override
    public int getMaxBubbles() {
        return 4;
    }

    @Override
    protected void onBubbleClicked(ClubsBubble obj) {
        Intent intent = BubbleMatchDetailsActivity.getIntent(getContext(), obj.getMatch().uid);
        // The controller is built with an application context, and starting an activity from
        // outside an activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

}
