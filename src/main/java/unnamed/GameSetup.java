package unnamed;

public class GameSetup extends GameState {

    /**
     * Full reset: clears progress and prepares a new game, then erases the per-game records in
     * both stores and flushes each store after its removals.
     */
    public static void resetSession() {
        clearProgress();
        resetFlags();
        prepareNewGame();
        clearSession();
        SaveData.reset();
        SaveData.save();
        RecordCache.remove(storeA, 8);
        RecordCache.remove(storeA, 7);
        RecordCache.remove(storeA, 6);
        RecordCache.remove(storeA, 4);
        RecordCache.remove(storeA, 13);
        RecordCache.remove(storeA, 12);
        RecordCache.remove(storeA, 11);
        RecordCache.remove(storeA, 5);
        RecordCache.remove(storeA, 14);
        RecordCache.remove(storeA, 10);
        RecordCache.remove(storeA, 17);
        // Record 18 is read here rather than removed, so it stays.
        RecordCache.get(storeA, 18);
        RecordCache.flush(storeA);
        RecordCache.remove(storeB, 0);
        RecordCache.remove(storeB, 3);
        // Removing record 15 also resets the battle frame counter and camera state.
        if(RecordCache.contains(storeB, 15)){
            RecordCache.remove(storeB, 15);
            BattleScreen.frameCounter = 0;
            BattleScreen.cameraState.setState(0);
        }
        RecordCache.remove(storeB, 16);
        RecordCache.remove(storeB, 1);
        RecordCache.flush(storeB);
    }

    /**
     * Same as resetSession except that progress is not cleared and prepareNewGame is not called.
     */
    public static void resetSessionKeepFlag() {
        resetFlags();
        clearSession();
        SaveData.reset();
        SaveData.save();
        RecordCache.remove(storeA, 8);
        RecordCache.remove(storeA, 7);
        RecordCache.remove(storeA, 6);
        RecordCache.remove(storeA, 4);
        RecordCache.remove(storeA, 13);
        RecordCache.remove(storeA, 12);
        RecordCache.remove(storeA, 11);
        RecordCache.remove(storeA, 5);
        RecordCache.remove(storeA, 14);
        RecordCache.remove(storeA, 10);
        RecordCache.remove(storeA, 17);
        RecordCache.get(storeA, 18);
        RecordCache.flush(storeA);
        RecordCache.remove(storeB, 0);
        RecordCache.remove(storeB, 3);
        if(RecordCache.contains(storeB, 15)){
            RecordCache.remove(storeB, 15);
            BattleScreen.frameCounter = 0;
            BattleScreen.cameraState.setState(0);
        }
        RecordCache.remove(storeB, 16);
        RecordCache.remove(storeB, 1);
        RecordCache.flush(storeB);
    }
}
