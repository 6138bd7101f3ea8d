// Stand-in for Minecraft's LivingEntity (intermediary class_1309), not the real game: an entity that can
// lie in bed.
package net.minecraft;

public abstract class class_1309 {
    private boolean sleeping;

    /** isSleeping */
    public boolean method_6113() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }
}
