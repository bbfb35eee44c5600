/*
 * Captures microphone audio with Android's AudioRecord and feeds it to a BufferSource in
 * overlapping frames. Each loop takes an empty buffer from the source, reads new bytes into it,
 * converts them to floats behind a tail kept from the previous frame, and returns the buffer as
 * full. start() blocks the calling thread until stop() changes the state or the source yields null
 * or end-of-input data, so stop() has to be called from another thread. The constructor fixes the
 * frame sizes in samples and bytes.
 */
package voice.decoder;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import voice.Buffer;
import voice.BufferSource;
import voice.LogHelper;
import voice.decoder.fft.AudioFloatConverter;
import voice.decoder.fft.AudioFormat;

public class Record {

    private static final String TAG = "Record";

    public final static int CHANNEL_1 = 1;

    public final static int CHANNEL_2 = 2;

    public final static int BITS_8 = 1;

    public final static int BITS_16 = 2;

    private final static int STATE_STOP = 2;

    private final static int STATE_START = 1;

    private int mFrequence = 8000;

    private int mChannel = CHANNEL_1;

    private int mBits = BITS_8;

    private Listener mListener;

    private int mChannelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;

    private int mAudioEncoding = android.media.AudioFormat.ENCODING_PCM_16BIT;

    private int mState = STATE_STOP;

    private BufferSource mCallback;

    private int overlap;

    private int mBufferSize;

    private byte[] buffer;

    private float[] floatBuffer;

    private int floatOverlap;

    private int floatStepSize;

    private int byteOverlap;

    private int byteStepSize;

    AudioFormat format;
    AudioFloatConverter converter;

    public int getByteBufferSize() {
        return mBufferSize;
    }

    public AudioFormat getFormat() {
        return format;
    }

    public Record(BufferSource callback, int frequence, int channel,
                  int bits, int stepSize, int overlap) {
        mCallback = callback;
        mFrequence = frequence;
        mChannel = channel;
        mBits = bits;

        this.overlap = overlap;

        // bits is a byte count (BITS_16 is 2), so multiplying by 8 gives the bits per sample.
        format = new AudioFormat(frequence, bits * 8, channel, true, false);

        converter = AudioFloatConverter.getConverter(format);
        floatOverlap = overlap;
        // stepSize is the whole frame in samples; after the first frame only stepSize minus
        // overlap new samples arrive per loop.
        floatStepSize = stepSize - overlap;
        floatBuffer = new float[stepSize];

        // If getFrameSize() is 2 bytes (16-bit mono) with stepSize 1024 and overlap 512, then
        // floatStepSize is 512, byteOverlap and byteStepSize are each 1024, and mBufferSize is
        // 2048.
        byteOverlap = overlap * format.getFrameSize();
        byteStepSize = floatStepSize * format.getFrameSize();
        mBufferSize = byteOverlap + byteStepSize;
        buffer = new byte[mBufferSize];

    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        public void onStartRecord();

        public void onStopRecord();
    }

    public void start() {
        // A call made while already recording returns at once.
        if (STATE_STOP == mState) {
            // Channel or bit values other than the named constants keep the previous
            // configuration, which starts as mono and 16-bit PCM.
            switch (mChannel) {
                case CHANNEL_1:
                    mChannelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;
                    break;
                case CHANNEL_2:
                    mChannelConfig = android.media.AudioFormat.CHANNEL_IN_STEREO;
                    break;
                default:
                    break;
            }

            switch (mBits) {
                case BITS_8:
                    mAudioEncoding = android.media.AudioFormat.ENCODING_PCM_8BIT;
                    break;
                case BITS_16:
                    mAudioEncoding = android.media.AudioFormat.ENCODING_PCM_16BIT;
                    break;
                default:
                    break;
            }

            int bufferSize = AudioRecord.getMinBufferSize(mFrequence,
                    mChannelConfig,
                    mAudioEncoding);
            LogHelper.d(TAG, "minBufferSize:" + bufferSize);
            if (bufferSize < bufferSize) {

                LogHelper.e(TAG, "bufferSize is too small");
                return;
            }
            // The recorder is given the platform's minimum buffer size for this rate and format.
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mFrequence, mChannelConfig,
                    mAudioEncoding, bufferSize);

            try {
                // The state is set before recording begins so that a stop() arriving during
                // startup is still seen by the loop.
                mState = STATE_START;

                recorder.startRecording();
                LogHelper.d(TAG, "record start");

                // Without a callback nothing is read, and recording stops again immediately.
                if (mCallback != null) {
                    int offset = 0;
                    // The first frame reads the whole mBufferSize bytes from offset 0 and converts
                    // stepSize samples into floatBuffer from index 0.
                    boolean start = true;

                    if (mListener != null) {
                        mListener.onStartRecord();
                    }
                    while (STATE_START == mState) {
                        Buffer.BufferData data = mCallback.getBuffer();
                        // A null buffer means the source has no buffer to give, while a buffer
                        // with null data marks the end of input; both end the loop.
                        if (data == null) {
                            LogHelper.e(TAG, "get null data");
                            break;
                        }
                        if (data.mData == null) {
                            LogHelper.d(TAG, "get end input data, so stop");
                            break;
                        }

                        int clearSize = 0;
                        int copySize = 0;
                        int bufferSize1 = floatStepSize + floatOverlap;
                        copySize = mBufferSize;
                        if (!start) {
                            // keep the overlapping tail of the previous frame at the front
                            clearSize = floatOverlap;
                            // For example, with stepSize 1024 and overlap 512, samples 512 to 1023
                            // of the previous frame move to 0 to 511 and 512 new samples fill 512
                            // to 1023. offset stays at byteOverlap for every later frame.
                            bufferSize1 = floatStepSize;
                            offset = byteOverlap;
                            copySize = byteStepSize;
                            System.arraycopy(floatBuffer, floatStepSize, floatBuffer, 0, floatOverlap);
                        }
                        start = false;
                        int size = 0;


                        int read = 0;
                        // Reads repeat until the requested bytes arrive, since one read can return
                        // fewer bytes. The loop ends on any negative error code, which is not
                        // added to the running size.
                        while (read >= 0 && size < copySize) {
                            read = recorder.read(buffer, offset + size, copySize - size);
                            if (read >= 0) {
                                size += read;
                            }

                        }
                        // Copies data.mData.length bytes, so mData must be no longer than buffer;
                        // VoiceRecognition sizes its pool with getByteBufferSize().
                        System.arraycopy(buffer, 0, data.mData, 0, data.mData.length);
                        // Counts the overlap bytes plus the bytes actually read, so a read that
                        // ends in an error leaves a smaller filled size.
                        data.setFilledSize(size + offset);

                        // Float storage is allocated once for each BufferData and reused, together
                        // with its size and overlap.
                        if (data.floatData == null) {
                            data.floatData = new float[floatStepSize + floatOverlap];
                            data.setFloatBufferSize(floatStepSize + floatOverlap);
                            data.setFloatOverlapSize(floatOverlap);
                        }
                        // Converts bufferSize1 samples starting at byte offset in mData into
                        // floatBuffer from index clearSize, after the kept tail.
                        converter.toFloatArray(data.mData, offset, floatBuffer, clearSize, bufferSize1);

                        // floatBuffer is copied out rather than handed over, because it must keep
                        // its tail for the next frame.
                        System.arraycopy(floatBuffer, 0, data.floatData, 0, data.floatData.length);
                        // Hands the filled buffer back to the source as full, so the consumer can
                        // take it.
                        mCallback.freeBuffer(data);

                    }

                    if (mListener != null) {
                        mListener.onStopRecord();
                    }
                }
                recorder.stop();
                recorder.release();
                LogHelper.d(TAG, "record stop");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LogHelper.e(TAG, "start record error");
            }
            // Resetting to stopped after any exit lets start() be called again.
            mState = STATE_STOP;
        }
    }

    public int getState() {
        return mState;
    }

    public void stop() {
        // Only the state changes here; the loop sees it at its next pass, after the current read
        // finishes.
        if (STATE_START == mState) {
            mState = STATE_STOP;
        }
    }
}
