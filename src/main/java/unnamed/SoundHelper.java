/*
 * Static front for the MusicPlayer and SoundEffectPlayer singletons. playWorldMusic loads the
 * world's track, then registers ten one-shot effects under fixed ids, adding only those still
 * missing. The play helpers later trigger those effects by id, so they depend on playWorldMusic
 * having run first.
 */
package unnamed;

public class SoundHelper
{
    /**
     * Loads the looping track for the given world; values outside 0 to 4 leave the current
     * track loaded.
     */
    public static void playWorldMusic(int world)
    {
        try
        {
            MusicPlayer music = MusicPlayer.getInstance();

            // Worlds 0, 2 and 4 share the "morning" track, and 1 and 3 the "night" track.
            switch (world)
            {
                case 0:
                case 2:
                case 4:
                    music.load("morning", -1);
                    music.setDuration(100000);
                    break;
                case 1:
                case 3:
                    music.load("night", -1);
                    music.setDuration(90090);
                    break;
            }

            // Effects are registered only while GameConfig.visible is true and GameConfig.ready is
            // false; otherwise the method returns here.
            if (!(GameConfig.visible) || GameConfig.ready)
            {
                return;
            }
        }
        catch (Exception ex)
        {
            // An exception from the music calls is printed, and control goes on to register the
            // effects even if the visible and ready check was never reached.
            ex.printStackTrace();
        }
        try
        {
            // Each id is filled only when empty, so repeated calls add no duplicates; ids 0 to 5
            // and 7 to 10 are used, each with a loop count of 1.
            if (SoundEffectPlayer.getInstance().get(0) == null)
            {
                SoundEffect sound = new SoundEffect("2");
                sound.setId(0);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(1) == null)
            {
                SoundEffect sound = new SoundEffect("4");
                sound.setId(1);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(3) == null)
            {
                SoundEffect sound = new SoundEffect("14");
                sound.setId(3);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(4) == null)
            {
                SoundEffect sound = new SoundEffect("15");
                sound.setId(4);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(5) == null)
            {
                SoundEffect sound = new SoundEffect("20");
                sound.setId(5);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(2) == null)
            {
                SoundEffect sound = new SoundEffect("17");
                sound.setId(2);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(7) == null)
            {
                SoundEffect sound = new SoundEffect("st");
                sound.setId(7);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(8) == null)
            {
                SoundEffect sound = new SoundEffect("lose");
                sound.setId(8);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(9) == null)
            {
                SoundEffect sound = new SoundEffect("win");
                sound.setId(9);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }
            if (SoundEffectPlayer.getInstance().get(10) == null)
            {
                SoundEffect sound = new SoundEffect("kc");
                sound.setId(10);
                sound.setLoopCount(1);
                SoundEffectPlayer.getInstance().add(sound);
            }

        }
        catch (OutOfMemoryError e)
        {
            // All effects stop and ids 0 to 5 are removed before a garbage collection, while ids 7
            // to 10 stay; a later call registers the removed ids again through the checks above.
            System.out.println("-----------------------------------outofmemoryError sound");
            SoundEffectPlayer.getInstance().stopAll();
            SoundEffectPlayer.getInstance().remove(3);
            SoundEffectPlayer.getInstance().remove(4);
            SoundEffectPlayer.getInstance().remove(2);
            SoundEffectPlayer.getInstance().remove(0);
            SoundEffectPlayer.getInstance().remove(5);
            SoundEffectPlayer.getInstance().remove(1);
            System.gc();
        }
    }

    /**
     * Stops both the effects and the music.
     */
    public static void stopSounds()
    {
        SoundEffectPlayer.getInstance().stopAll();
        MusicPlayer.getInstance().stop();
    }

    public static void playMusic()
    {
        MusicPlayer.getInstance().play();
    }

    public static void pauseMusic()
    {
        MusicPlayer.getInstance().pause();
    }

    public static void stopMusic()
    {
        MusicPlayer.getInstance().stop();
    }

    public static void flushEffects()
    {
        SoundEffectPlayer.getInstance().flush();
    }

    /**
     * Id 0 is registered with resource "2" in playWorldMusic.
     */
    public static void playHitSound()
    {
        SoundEffectPlayer.getInstance().play(0);
    }

    /**
     * Id 3 is registered with resource "14".
     */
    public static void playCoinSound()
    {
        SoundEffectPlayer.getInstance().play(3);
    }

    /**
     * Id 5 is registered with resource "20".
     */
    public static void playHurtSound()
    {
        SoundEffectPlayer.getInstance().play(5);
    }

    /**
     * Unlike the hit, coin and hurt helpers, this one and the three below flush the effect player
     * right after playing.
     */
    public static void playStartSound()
    {
        SoundEffectPlayer.getInstance().play(7);
        SoundEffectPlayer.getInstance().flush();
    }

    public static void playLoseSound()
    {
        SoundEffectPlayer.getInstance().play(8);
        SoundEffectPlayer.getInstance().flush();
    }

    public static void playWinSound()
    {
        SoundEffectPlayer.getInstance().play(9);
        SoundEffectPlayer.getInstance().flush();
    }

    public static void playKcSound()
    {
        SoundEffectPlayer.getInstance().play(10);
        SoundEffectPlayer.getInstance().flush();
    }
}
