/*
 * Service that owns one BubbleController for its whole lifetime: onCreate builds it through
 * createController and restores saved state, and onDestroy saves and releases it. Other components
 * send commands through the static helpers. These start the service with an intent that carries
 * only a package-based action and a type extra, plus the bubble for adds. onStartCommand
 * dispatches on that type. Bound clients get a LocalBinder whose interface reads the controller's
 * current bubble list.
 */
package com.galvimex.andrtlv2.bubblev2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public abstract class BubbleService<T extends Bubble> extends Service {

    private static final String TAG = BubbleService.class.getSimpleName();

    protected static final String EXTRA_TYPE = "type";

    protected static final String EXTRA_PARAMS = "params";

    protected static final int TYPE_UNKNOWN = -1;

    protected static final int TYPE_SHOW_BUBBLES = 1;

    protected static final int TYPE_HIDE_BUBBLES = 2;

    protected static final int TYPE_ADD_BUBBLE = 3;

    BubbleController<T> mController;

    private LocalBinder mBinder = new LocalBinder();

    BubbleDataInterface<T> mBubbleDataInterface = new BubbleDataInterface<T>() {
        @Override
        public List<T> getBubbles() {
            return mController.getBubbles();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mController = createController();
        mController.restoreState();
    }

    protected abstract BubbleController<T> createController();

    protected final BubbleController<T> getController() {
        return mController;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped, and the default Service return value is used either way.
        if (intent != null) {
            int type = intent.getIntExtra(EXTRA_TYPE, TYPE_UNKNOWN);
            handleCommand(type, intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The add extra is read as a parcelable and cast to T without a check, so the bubble sent must
     * be the subclass's type. Unknown types are only logged.
     */
    @SuppressWarnings("unchecked")
    protected void handleCommand(int type, Intent intent) {
        switch (type) {
            case TYPE_SHOW_BUBBLES:
                mController.setBubblesVisibility(true);
                break;
            case TYPE_HIDE_BUBBLES:
                mController.setBubblesVisibility(false);
                break;
            case TYPE_ADD_BUBBLE:
                T params = (T) intent.getParcelableExtra(EXTRA_PARAMS);
                mController.addOrUpdateBubble(params);
                break;
            default:
                Log.e(TAG, "unknown type: " + type);
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // State is saved first; release then only unregisters the configuration receiver.
        mController.saveState();
        mController.release();
        super.onDestroy();
    }

    public static interface BubbleDataInterface<K extends Bubble> {
        public List<K> getBubbles();
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the raw interface type. Its getBubbles gives a new list copied from the
         * controller's map.
         */
        public BubbleDataInterface getBubbleDataInterface() {
            return mBubbleDataInterface;
        }
    }

    public static void hideBubbles(Context context) {
        context.startService(getDefaultIntent(context, TYPE_HIDE_BUBBLES));
    }

    public static void showBubbles(Context context) {
        context.startService(getDefaultIntent(context, TYPE_SHOW_BUBBLES));
    }

    public static void addOrUpdateBubble(Context context, Bubble bubble) {
        Intent intent = getDefaultIntent(context, TYPE_ADD_BUBBLE);
        intent.putExtra(EXTRA_PARAMS, bubble);
        context.startService(intent);
    }

    protected static Intent getDefaultIntent(Context context, int type) {
        Intent intent = new Intent(getIntentAction(context));
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    /**
     * The action is the package name plus ".BubbleService", so it is the same for every subclass
     * within one app.
     */
    private static String getIntentAction(Context context) {
        return context.getPackageName() + ".BubbleService";
    }
}
