/*
 * Two static routines that wipe the current play session's stored state. Each resets the flags and
 * session inherited from GameState, then resets and saves SaveData. Each then removes a fixed set
 * of keyed records from levelStore and profileStore and flushes each store once.
 * resetSessionKeepFlag skips the clearProgress and prepareNewGame steps. Removing profile record
 * 15 also resets BattleScreen's frame counter and camera state, and that happens only when the
 * record is present.
 */
package unnamed;

public class GameSetup extends GameState {

    /**
     * Full reset, used by the main menu after the player confirms a new game; the steps run in the
     * order shown.
     */
    public static void resetSession() {
        clearProgress();
        resetFlags();
        prepareNewGame();
        clearSession();
        SaveData.reset();
        SaveData.saveValues();
        // The removals target only these record keys; any level record not listed here survives
        // the reset.
        RecordCache.remove(levelStore, 8);
        RecordCache.remove(levelStore, 7);
        RecordCache.remove(levelStore, 6);
        RecordCache.remove(levelStore, 4);
        RecordCache.remove(levelStore, 13);
        RecordCache.remove(levelStore, 12);
        RecordCache.remove(levelStore, 11);
        RecordCache.remove(levelStore, 5);
        RecordCache.remove(levelStore, 14);
        RecordCache.remove(levelStore, 10);
        RecordCache.remove(levelStore, 17);
        RecordCache.get(levelStore, 18);
        // Flushes once after every level-store change, so the removals above are written in a
        // single pass.
        RecordCache.flush(levelStore);
        RecordCache.remove(profileStore, 0);
        RecordCache.remove(profileStore, 3);
        // The contains check ties the BattleScreen reset to the record actually existing, so a
        // profile without record 15 keeps its camera state.
        if(RecordCache.contains(profileStore, 15)){
            RecordCache.remove(profileStore, 15);
            BattleScreen.frameCounter = 0;
            BattleScreen.cameraState.setValue(0);
        }
        RecordCache.remove(profileStore, 16);
        RecordCache.remove(profileStore, 1);
        RecordCache.flush(profileStore);
    }

    /**
     * Same sequence as resetSession minus clearProgress and prepareNewGame, so whatever those two
     * calls reset is left as it was.
     */
    public static void resetSessionKeepFlag() {
        resetFlags();
        clearSession();
        SaveData.reset();
        SaveData.saveValues();
        RecordCache.remove(levelStore, 8);
        RecordCache.remove(levelStore, 7);
        RecordCache.remove(levelStore, 6);
        RecordCache.remove(levelStore, 4);
        RecordCache.remove(levelStore, 13);
        RecordCache.remove(levelStore, 12);
        RecordCache.remove(levelStore, 11);
        RecordCache.remove(levelStore, 5);
        RecordCache.remove(levelStore, 14);
        RecordCache.remove(levelStore, 10);
        RecordCache.remove(levelStore, 17);
        RecordCache.get(levelStore, 18);
        RecordCache.flush(levelStore);
        RecordCache.remove(profileStore, 0);
        RecordCache.remove(profileStore, 3);
        if(RecordCache.contains(profileStore, 15)){
            RecordCache.remove(profileStore, 15);
            BattleScreen.frameCounter = 0;
            BattleScreen.cameraState.setValue(0);
        }
        RecordCache.remove(profileStore, 16);
        RecordCache.remove(profileStore, 1);
        RecordCache.flush(profileStore);
    }
}
