/*
 * Adds 200 to the diamond balance in BattleScreen.frameCounter, pushes the new value into
 * cameraState, and writes and flushes it to profile record 15.
 */
package unnamed;

class DiamondRewardAction extends Task {
    final LevelScreen owner;

    DiamondRewardAction(LevelScreen screen) {
        owner = screen;
    }

    public void execute() {
        BattleScreen.frameCounter += 200;
        BattleScreen.cameraState.setValue(BattleScreen.frameCounter);
        BattleScreen.cameraState.update();
        RecordCache.put(GameState.profileStore, 15, ByteUtil.intToBytes(BattleScreen.frameCounter));
        RecordCache.flush(GameState.profileStore);
    }
}
