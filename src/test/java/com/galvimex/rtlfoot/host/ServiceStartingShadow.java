package com.galvimex.rtlfoot.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part of Context.startService, which Robolectric only records: a service of the app
 * declared in its manifest is created on the main looper (once, until it stops itself) and gets
 * onStartCommand for each start, as on a device. Listed in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ServiceStartingShadow extends ShadowContextImpl {
    private static final Map<String, ServiceController<Service>> sRunning = new HashMap<String, ServiceController<Service>>();
    private static int sStartId;

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        final ComponentName name = super.startService(intent);
        final Context app = RuntimeEnvironment.getApplication();
        final ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info != null && app.getPackageName().equals(info.serviceInfo.packageName)) {
            final Intent copy = new Intent(intent).setClassName(app, info.serviceInfo.name);
            new Handler(Looper.getMainLooper()).post(() -> start(copy));
        }
        return name;
    }

    private static void start(Intent intent) {
        final String name = intent.getComponent().getClassName();
        ServiceController<Service> service = sRunning.get(name);
        if (service == null || Shadows.shadowOf(service.get()).isStoppedBySelf()) {
            if (service != null) {
                service.destroy();
            }
            service = ServiceController.of((Service) Shadow.newInstanceOf(name), intent).create();
            sRunning.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++sStartId);
    }

    @Resetter
    public static void reset() {
        sRunning.clear();
        sStartId = 0;
    }
}
