// Stand-in for NeoForge's MobSpawnEvent: the spawn placement check, whose FAIL result denies the spawn.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.Event;

public final class MobSpawnEvent {
    private MobSpawnEvent() {
    }

    /**
     * Carries only level and spawn type; the game's event also gives entity type, position and
     * random.
     */
    public static class SpawnPlacementCheck extends Event {
        private final ServerLevelAccessor level;
        private final MobSpawnType spawnType;
        private Result result = Result.DEFAULT;

        public SpawnPlacementCheck(ServerLevelAccessor level, MobSpawnType spawnType) {
            this.level = level;
            this.spawnType = spawnType;
        }

        public ServerLevelAccessor getLevel() {
            return level;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public enum Result {
            SUCCEED, DEFAULT, FAIL
        }
    }
}
