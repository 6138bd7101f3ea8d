// Stand-in for Fabric API's EntitySleepEvents, not the real one: fired once an entity lies in bed.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1309;
import net.minecraft.class_2338;

public final class EntitySleepEvents {
    public static final Event<StartSleeping> START_SLEEPING = new Event<>(listeners -> (entity, sleepingPos) -> {
        for (StartSleeping listener : listeners) {
            listener.onStartSleeping(entity, sleepingPos);
        }
    });

    private EntitySleepEvents() {
    }

    @FunctionalInterface
    public interface StartSleeping {
        void onStartSleeping(class_1309 entity, class_2338 sleepingPos);
    }
}
