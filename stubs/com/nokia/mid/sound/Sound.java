package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia tone player, which no registry serves. There is no speaker:
 * play prints one line with the tone's length and loop count, and the tone ends at once.
 */
public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_STOPPED = 1;

    private byte[] data;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public int getState() {
        return SOUND_STOPPED;
    }

    public void play(int loop) {
        System.out.println("Sound: tone of " + data.length + " bytes, " + loop + " loop(s)");
    }
}
