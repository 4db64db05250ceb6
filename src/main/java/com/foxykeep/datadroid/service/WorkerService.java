package com.foxykeep.datadroid.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.foxykeep.datadroid.c.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the request each start intent names, several at once off the main thread, and sends its
 * outcome to the ResultReceiver the requester put in that intent. The requester finds the service
 * through ACTION_REQUEST, which the app's service declares in the manifest.
 */
public abstract class WorkerService extends Service {
    public static final String ACTION_REQUEST = "com.foxykeep.datadroid.action.REQUEST";
    public static final String INTENT_EXTRA_WORKER_TYPE = "com.foxykeep.datadroid.extras.workerType";
    public static final String INTENT_EXTRA_RECEIVER = "com.foxykeep.datadroid.extras.receiver";
    public static final String INTENT_EXTRA_DATA = "com.foxykeep.datadroid.extras.data";
    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = -1;

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    /**
     * Picks the request for the intent's worker type and hands it to runRequest; runs on a worker
     * thread.
     */
    protected abstract void onHandleIntent(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sExecutor.execute(new Worker(this, intent, startId));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs the request with the intent's params (an empty bundle when the requester gave none):
     * its result bundle is a success, null an error carrying the params.
     */
    protected void runRequest(Intent intent, Request request) throws Exception {
        final Bundle result = request.execute(getParams(intent));
        if (result != null) {
            send(intent, SUCCESS_CODE, result);
        } else {
            sendFailure(intent);
        }
    }

    /**
     * The request failed: the requester gets its own params back.
     */
    protected void sendFailure(Intent intent) {
        send(intent, ERROR_CODE, getParams(intent));
    }

    /**
     * The request threw a RuntimeException; reported like any failure.
     */
    protected void sendRuntimeFailure(Intent intent) {
        sendFailure(intent);
    }

    private static Bundle getParams(Intent intent) {
        Bundle params = intent.getBundleExtra(INTENT_EXTRA_DATA);
        if (params == null) {
            params = new Bundle();
            intent.putExtra(INTENT_EXTRA_DATA, params);
        }
        return params;
    }

    private static void send(Intent intent, int code, Bundle data) {
        final ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
        if (receiver != null) {
            receiver.send(code, data);
        }
    }

    private static final class Worker implements Runnable {
        private final WorkerService mService;
        private final Intent mIntent;
        private final int mStartId;

        Worker(WorkerService service, Intent intent, int startId) {
            mService = service;
            mIntent = intent;
            mStartId = startId;
        }

        @Override
        public void run() {
            try {
                mService.onHandleIntent(mIntent);
            } finally {
                // Stops the service once the most recent start is done, as an IntentService does.
                mService.stopSelf(mStartId);
            }
        }
    }
}
