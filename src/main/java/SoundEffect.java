/*
 * Wraps one built-in tone sequence; playSound ignores its id and plays the tone once, only when
 * enabled and when nothing is already playing.
 */
import com.nokia.mid.sound.Sound;

public class SoundEffect {

    Sound sound;
    boolean enabled = true;

    private static final byte[]  stamp =

      {2,74,58,89,65,-67,-83,-107,-55,-92,12,2,10,-119,83,84,
       73,-118,4,0,82,48,1,72,0};

    public SoundEffect() {
        sound = new Sound(stamp, Sound.FORMAT_TONE);
          sound.init(stamp, Sound.FORMAT_TONE);
    }

    public void playSound(int aSoundId) {

        switch (aSoundId) {
           
            default:

                {
                	int state = sound.getState();

                	// A stamp made while the tone is still playing stays silent.
                	if (state == Sound.SOUND_STOPPED && enabled) {
                		sound.play(1);
                    }
                }
                break;
        }
    }
}
