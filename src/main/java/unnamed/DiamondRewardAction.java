package unnamed;

import com.mg.smsgame.main.GameTask;

/**
 * Purchase callback: grants 200 diamonds and saves the new balance to profile record 15 at once.
 */
class DiamondRewardAction extends GameTask {
    final LevelScreen owner;

    DiamondRewardAction(LevelScreen screen) {
        owner = screen;
    }

    public void rewardDiamonds() {
        BattleScreen.frameCounter += 200;
        BattleScreen.cameraState.setValue(BattleScreen.frameCounter);
        BattleScreen.cameraState.toggle();
        RecordCache.write(GameState.profileStore, 15, ByteCodec.toBytes(BattleScreen.frameCounter));
        RecordCache.commit(GameState.profileStore);
    }
}
