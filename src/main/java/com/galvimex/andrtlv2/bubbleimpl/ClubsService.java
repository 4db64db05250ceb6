/*
 * Keeps one bubble per match in step with commands sent through the static helpers. Each helper
 * packs a command type, the match id and sometimes the full match into an intent and starts the
 * service. handleCommand then bumps the event count, clears it, or shows a bubble. When the id has
 * no bubble and no match came with it, the id goes to a background handler thread that fetches the
 * match and re-sends the same command with the match attached, so the second pass needs no fetch.
 * Unknown types fall through to the base service.
 */
package com.galvimex.andrtlv2.bubbleimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.bubblev2.BubbleController;
import com.galvimex.andrtlv2.bubblev2.BubbleService;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.request.MatchRequest;

public class ClubsService extends BubbleService<ClubsBubble> {

    private static final String EXTRA_MATCH_ID = "match_id";
    private static final String EXTRA_MATCH = "match";
    private static final int TYPE_ADD_EVENT = 10;
    private static final int TYPE_CLEAR_EVENTS = 11;
    /**
     * Types handled here; any other value goes to super.handleCommand.
     */
    private static final int TYPE_SHOW_BUBBLE_IF_NOT_EXIST = 12;

    /**
     * Codes for the loader thread that tell it which command to re-send once the match is fetched.
     */
    private static final int MSG_ADD_EVENT = 12345;
    private static final int MSG_SHOW_IF_NOT_EXIST = 12346;

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated looper thread runs the blocking match request in ServiceHandler; it is quit
        // in onDestroy.
        HandlerThread thread = new HandlerThread(BubbleService.class.getSimpleName() + " Handler Thread");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(this, mServiceLooper);
    }

    @Override
    protected void handleCommand(int type, Intent intent) {
        long matchId = intent.getLongExtra(EXTRA_MATCH_ID, -1);
        Match match = intent.getParcelableExtra(EXTRA_MATCH);
        switch (type) {
            case TYPE_ADD_EVENT:
                ClubsBubble bubble = getController().getBubbleById(matchId);
                ClubsBubble newBubble = null;
                if (bubble != null) {
                    // Example: a bubble with 2 events is replaced by a new one with the same id
                    // and match and 3 events.
                    newBubble = new ClubsBubble(bubble.getId(), bubble.getMatch(), bubble.getEventsCount() + 1);
                } else if (match != null) {
                    // A match's first event creates a bubble whose id is the match uid, the key
                    // that getBubbleById is later called with.
                    newBubble = new ClubsBubble(match.uid, match, 1);
                }
                if (newBubble != null) {
                    getController().addOrUpdateBubble(newBubble);
                } else {
                    // With neither a bubble nor a match, the loader fetches the match and calls
                    // addNewEvent with it. That call comes back here and takes the branch above,
                    // giving a count of 1.
                    loadMatch(MSG_ADD_EVENT, matchId);
                }
                break;
            case TYPE_CLEAR_EVENTS:
                // Bubbles are matched by their match uid. Each hit is replaced by a copy with zero
                // events, which hides its badge.
                for (ClubsBubble bub : getController().getBubbles()) {
                    if (bub.getMatch().uid == matchId) {
                        ClubsBubble clean = new ClubsBubble(bub.getId(), bub.getMatch());
                        getController().addOrUpdateBubble(clean);
                    }
                }
                break;
            case TYPE_SHOW_BUBBLE_IF_NOT_EXIST:
                ClubsBubble clubsBubble = getController().getBubbleById(matchId);
                if (clubsBubble != null) {
                    // we already have such bubble, do nothing
                    break;
                }
                if (match != null) {
                    // A bubble shown this way starts with zero events.
                    getController().addOrUpdateBubble(new ClubsBubble(match.uid, match));
                } else {
                    loadMatch(MSG_SHOW_IF_NOT_EXIST, matchId);
                }
                break;
            default:
                super.handleCommand(type, intent);
                break;
        }
    }


    private void loadMatch(int msgType, long matchId) {
        // The id is boxed into msg.obj as a Long, which handleMessage casts back.
        Message msg = Message.obtain(mServiceHandler, msgType, matchId);
        msg.sendToTarget();
    }

    @Override
    public void onDestroy() {
        // Stops the loader thread; Looper.quit drops any fetches still queued.
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    protected BubbleController<ClubsBubble> createController() {
        return new ClubsBubbleController(getApplicationContext());
    }

    /**
     * Id-only form: the service must find an existing bubble or fetch the match first.
     */
    public static void addNewEvent(Context context, long matchId) {
        Intent intent = getDefaultIntent(context, TYPE_ADD_EVENT);
        intent.putExtra(EXTRA_MATCH_ID, matchId);
        context.startService(intent);
    }

    /**
     * Sending the match lets a first event create the bubble without a fetch.
     */
    public static void addNewEvent(Context context, Match match) {
        Intent intent = getDefaultIntent(context, TYPE_ADD_EVENT);
        intent.putExtra(EXTRA_MATCH_ID, match.uid);
        intent.putExtra(EXTRA_MATCH, match);
        context.startService(intent);
    }

    public static void clearEvents(Context context, long matchId) {
        Intent intent = getDefaultIntent(context, TYPE_CLEAR_EVENTS);
        intent.putExtra(EXTRA_MATCH_ID, matchId);
        context.startService(intent);
    }

    public static void showBubbleIfNotExist(Context context, long matchId) {
        Intent intent = getDefaultIntent(context, TYPE_SHOW_BUBBLE_IF_NOT_EXIST);
        intent.putExtra(EXTRA_MATCH_ID, matchId);
        context.startService(intent);
    }

    public static void showBubbleIfNotExist(Context context, Match match) {
        Intent intent = getDefaultIntent(context, TYPE_SHOW_BUBBLE_IF_NOT_EXIST);
        intent.putExtra(EXTRA_MATCH_ID, match.uid);
        intent.putExtra(EXTRA_MATCH, match);
        context.startService(intent);
    }


    /**
     * Runs on the loader thread. It loads the match for the id in msg.obj and re-issues the
     * original command with the full match.
     */
    private static final class ServiceHandler extends Handler {

        private final ClubsService service;

        public ServiceHandler(ClubsService service, Looper looper) {
            super(looper);
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // A null result ends silently, and any exception from the request or the cast is only
            // logged at debug level.
            try {
                Match match = loadMatch((Long) msg.obj);
                if (match == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_ADD_EVENT:
                        // Re-entering through startService sends the retry down the service's
                        // normal command path.
                        addNewEvent(service.getApplicationContext(), match);
                        break;
                    case MSG_SHOW_IF_NOT_EXIST:
                        showBubbleIfNotExist(service.getApplicationContext(), match);
                        break;
                }
            } catch (Exception e) {
                Log.d(ClubsService.class.getSimpleName(), "Can't load match: " + msg.obj);
            }

        }

        private Match loadMatch(long id) {
            Bundle args = ArgBundles.matchIdArgs(id);
            Bundle res = new MatchRequest(service.getApplicationContext()).execute(args);
            // The match is read from the "result" key; a null bundle or a missing key yields null,
            // which handleMessage drops.
            return res != null ? res.<Match>getParcelable("result") : null;
        }
    }
}
