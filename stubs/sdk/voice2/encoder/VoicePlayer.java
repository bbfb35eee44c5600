/*
 * Stand-in for VoicePlayer of the voice2 sound-wave Wi-Fi config library (not served by any
 * registry here); written from this app's calls. Its tone code is its own: with the 19 frequencies
 * given, a round is a start tone (freqs[0]), two tones per byte for its high and low 4 bits
 * (freqs[1 + nibble], or freqs[17] when a nibble repeats the tone before it) and an end tone
 * (freqs[18]), 50 ms each. play repeats the round on an AudioTrack, with a pause between rounds,
 * until stop.
 */
package voice2.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 声波播放器（替身）
 */
public class VoicePlayer {

    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_SAMPLES = SAMPLE_RATE / 20;
    private static final int FREQ_COUNT = 19;

    private int[] freqs;
    private volatile Thread player;

    /** 设置19个频率（Hz） */
    public void setFreqs(int[] freqs) {
        this.freqs = freqs.clone();
    }

    /**
     * 循环播放data：volume为音量（0-100），每轮之间停pauseMillis毫秒，直到stop
     */
    public synchronized void play(byte[] data, int volume, int pauseMillis) {
        if (freqs == null || freqs.length < FREQ_COUNT) {
            throw new IllegalStateException("setFreqs needs " + FREQ_COUNT + " frequencies first");
        }
        stop();
        short[] pcm = synthesize(data, volume);
        Thread thread = new Thread(() -> loop(pcm, pauseMillis), "voice-player");
        thread.setDaemon(true);
        player = thread;
        thread.start();
    }

    /** 停止播放 */
    public synchronized void stop() {
        Thread thread = player;
        player = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private short[] synthesize(byte[] data, int volume) {
        int[] tones = new int[data.length * 2 + 2];
        int n = 0;
        tones[n++] = freqs[0];
        for (byte b : data) {
            for (int nibble : new int[]{(b >> 4) & 0x0F, b & 0x0F}) {
                int f = freqs[1 + nibble];
                tones[n] = f == tones[n - 1] ? freqs[17] : f;
                n++;
            }
        }
        tones[n] = freqs[18];
        double amplitude = Short.MAX_VALUE * Math.max(0, Math.min(100, volume)) / 100.0;
        short[] pcm = new short[tones.length * TONE_SAMPLES];
        for (int t = 0; t < tones.length; t++) {
            for (int i = 0; i < TONE_SAMPLES; i++) {
                pcm[t * TONE_SAMPLES + i] = (short) (amplitude * Math.sin(2 * Math.PI * tones[t] * i / SAMPLE_RATE));
            }
        }
        return pcm;
    }

    @SuppressWarnings("deprecation")
    private void loop(short[] pcm, int pauseMillis) {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STREAM);
        try {
            track.play();
            while (player == Thread.currentThread()) {
                track.write(pcm, 0, pcm.length);
                Thread.sleep(pauseMillis);
            }
        } catch (InterruptedException e) {
            // stop
        } finally {
            track.stop();
            track.release();
        }
    }
}
