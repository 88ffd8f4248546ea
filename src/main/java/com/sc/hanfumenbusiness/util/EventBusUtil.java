/*
 * Wraps the default EventBus so that register and unregister can be called repeatedly without
 * errors, and posts Event objects.
 */
package com.sc.hanfumenbusiness.util;

import com.sc.hanfumenbusiness.bean.Event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when an object is registered twice, so this check makes repeat calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * A subscriber that never registered is ignored.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Event event) {
        // Posts to every subscriber of Event's type, on the threads that their @Subscribe thread
        // modes select.
        EventBus.getDefault().post(event);
    }
}
