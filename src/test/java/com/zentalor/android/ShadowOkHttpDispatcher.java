package com.zentalor.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Dispatcher;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * OkHttp's dispatchers as they are: each client the app builds (RetrofitProvider builds one a call)
 * has its own, and this keeps those that were given a call, so that TestSupport.finishCalls can
 * tell when none has a call in flight. Registered for every test in robolectric.properties.
 */
@Implements(Dispatcher.class)
public class ShadowOkHttpDispatcher {

    private static final Set<Dispatcher> dispatchers = Collections.newSetFromMap(new WeakHashMap<>());

    @RealObject
    private Dispatcher dispatcher;

    @Implementation
    protected void enqueue(@ClassName("okhttp3.RealCall$AsyncCall") Object call) {
        synchronized (dispatchers) {
            dispatchers.add(dispatcher);
        }
        Shadow.directlyOn(dispatcher, Dispatcher.class, "enqueue", ClassParameter.from(call.getClass(), call));
    }

    /** Whether every call given to a dispatcher has ended (its reply handed on) and none waits. */
    static boolean idle() {
        List<Dispatcher> all;
        synchronized (dispatchers) {
            all = new ArrayList<>(dispatchers);
        }
        for (Dispatcher d : all) {
            // Under the dispatcher's lock: a call that ends hands its place to a waiting one in two steps.
            synchronized (d) {
                if (d.runningCallsCount() + d.queuedCallsCount() > 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
