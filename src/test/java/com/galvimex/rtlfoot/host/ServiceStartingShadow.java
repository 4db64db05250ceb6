package com.galvimex.rtlfoot.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;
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
 * The host's part of Context.startService and bindService, which Robolectric only records: a
 * service of the app declared in its manifest is created on the main looper (once, until it stops
 * itself while nothing is bound to it) and gets onStartCommand for each start, as on a device.
 * Listed in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ServiceStartingShadow extends ShadowContextImpl {
    private static final Map<String, ServiceController<Service>> sRunning = new HashMap<String, ServiceController<Service>>();
    private static final Map<ServiceConnection, String> sBound = new HashMap<ServiceConnection, String>();
    private static int sStartId;
    private static Context sApp;

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        final ComponentName name = super.startService(intent);
        final Intent copy = appService(intent);
        if (copy != null) {
            new Handler(Looper.getMainLooper()).post(() -> running(copy).withIntent(copy).startCommand(0, ++sStartId));
        }
        return name;
    }

    /**
     * Binding to a service of the app creates it as startService does (both reach one instance,
     * kept while bound) and hands its binder to the connection.
     */
    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        final Intent copy = appService(intent);
        if (copy != null) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    copy.getComponent(), running(copy).get().onBind(copy));
            sBound.put(connection, copy.getComponent().getClassName());
        }
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        sBound.remove(connection);
        super.unbindService(connection);
    }

    /**
     * As the platform does, an implicit service intent is refused only from an app that targets
     * Lollipop or later (Robolectric refuses it for every app).
     */
    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }

    private static Intent appService(Intent intent) {
        final Context app = RuntimeEnvironment.getApplication();
        // Robolectric runs no @Resetter of a shadow listed in robolectric.properties: the services
        // of an earlier test (another application) are dropped here.
        if (sApp != app) {
            reset();
            sApp = app;
        }
        final ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info != null && app.getPackageName().equals(info.serviceInfo.packageName)) {
            return new Intent(intent).setClassName(app, info.serviceInfo.name);
        }
        return null;
    }

    private static ServiceController<Service> running(Intent intent) {
        final String name = intent.getComponent().getClassName();
        ServiceController<Service> service = sRunning.get(name);
        if (service == null || (Shadows.shadowOf(service.get()).isStoppedBySelf() && !sBound.containsValue(name))) {
            if (service != null) {
                service.destroy();
            }
            service = ServiceController.of((Service) Shadow.newInstanceOf(name), intent).create();
            sRunning.put(name, service);
        }
        return service;
    }

    @Resetter
    public static void reset() {
        sRunning.clear();
        sBound.clear();
        sStartId = 0;
    }
}
