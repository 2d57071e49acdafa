/*
 * Holds one shared EventBus, built once at class load with the generated subscriber index; the
 * private constructor leaves getInstance as the only way to reach it.
 */
package com.garrevex.android.event;

import com.melsanor.icity.index.MyEventBusIndex;

import org.greenrobot.eventbus.EventBus;

public final class BusProvider {
    private static final EventBus BUS = EventBus
            .builder()
            .addIndex(new MyEventBusIndex())
            .build();

    public static EventBus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
