/*
 * Ties microphone recording to FFT tone recognition and turns the recognized symbol values into a
 * string. A shared Buffer pool links two threads: the record thread takes empty buffers with
 * getBuffer and returns them full with freeBuffer, and the recognition thread takes full buffers
 * with getData and returns them with freeData. When recognition ends, onStopRecognition checks the
 * symbols against a CRC16, maps them through the codebook and reports the outcome to the listener.
 * start() launches both threads; stop() ends recording and waits, and the record thread then shuts
 * recognition down.
 */
package voice.decoder;

import android.text.TextUtils;

import voice.Buffer;
import voice.BufferSource;
import voice.CRC;
import voice.DataSource;
import voice.LogHelper;
import voice.reedsolomon.GenericGF;
import voice.reedsolomon.ReedSolomonDecoder;

public class VoiceRecognition implements Record.Listener, DataSource, BufferSource, FFTVoiceRecognition.RecognitionListener {

    private static final String TAG = "VoiceRecognition";
    private final static int STATE_STOP = 2;
    private final static int STATE_START = 1;
    /**
     * Marks that threads are being started or stopped, so start() and stop() both ignore calls
     * made during that time.
     */
    private final static int STATE_PENDING = 3;
    public final static int Status_Success = 0;
    public final static int Status_ECCError = -2;
    public static final int Status_NotEnoughSignal = 100;
    public static final int Status_NotHeaderOrTail = 101;
    final int ECCodeLen = 5;
    public static final int Status_RecogCountZero = 105;
    private int mState;
    private VoiceRecognitionListener mListener;
    private Buffer mBuffer;
    private Record mRecord;
    private FFTVoiceRecognition mRecognition;
    private Thread mRecognitionThread;
    private Thread mRecordThread;
    private String mCodeBook;
    private int mMaxCodeIndex;
    ReedSolomonDecoder decoder;

    public void setFreqs(int freqs[]) {
        // Exactly 19 frequencies are required, and any other count throws.
        if (freqs == null || freqs.length != 19) {
            throw new RuntimeException("无效的频率设置");
        }
        mRecognition.setFreqs(freqs);
    }

    public void setListener(VoiceRecognitionListener listener) {
        mListener = listener;
    }

    public VoiceRecognition() {
        this("0123456789abcdef");
    }

    private VoiceRecognition(String codeBook) {
        // Defaults are 44100 Hz, frames of 1024 samples with 512 samples of overlap, and 3 pooled
        // buffers.
        this(codeBook, 44100, 1024, 512, 3);
    }

    private VoiceRecognition(String codeBook, int freqs, int steps, int overlap, int bufferCount) {
        mState = STATE_STOP;
        mRecord = new Record(this,
                freqs,
                Record.CHANNEL_1,
                Record.BITS_16,
                steps,
                overlap);
        mRecord.setListener(this);
        // Pool buffers are sized from Record's byte frame size so that Record's per-frame copy
        // fits.
        mBuffer = new Buffer(bufferCount, mRecord.getByteBufferSize());

        // This must be set before setCodeBook, which checks the length against it; the
        // 16-character default passes.
        mMaxCodeIndex = 17;
        setCodeBook(codeBook);
        mRecognition = new FFTVoiceRecognition(this, mRecord.getFormat(),
                steps,
                steps,
                overlap);
        mRecognition.setListener(this);
        decoder = new ReedSolomonDecoder(GenericGF.AZTEC_PARAM);
    }

    public void setCodeBook(String codeBook) {
        // A null, empty or over-17-character codebook is ignored and the previous one is kept.
        if (!TextUtils.isEmpty(codeBook) && codeBook.length() <= mMaxCodeIndex) {
            mCodeBook = codeBook;
        }
    }

    public void start() {
        if (STATE_STOP == mState) {
            mState = STATE_PENDING;

            mRecognitionThread = new Thread() {
                @Override
                public void run() {
                    mRecognition.start();
                }
            };
            if (mRecognitionThread != null) {
                mRecognitionThread.start();
            }

            mRecordThread = new Thread() {
                @Override
                public void run() {
                    // Blocks until recording ends, then shuts recognition down on this same
                    // thread.
                    mRecord.start();
                    LogHelper.d(TAG, "record thread end");

                    LogHelper.d(TAG, "stop recognition start");
                    stopRecognition();
                    LogHelper.d(TAG, "stop recognition end");
                }
            };
            if (mRecordThread != null) {
                mRecordThread.start();
            }

            mState = STATE_START;
        }
    }


    private void stopRecognition() {
        mRecognition.stop();

        // an empty buffer signals the end of input to the recognition thread
        Buffer.BufferData data = new Buffer.BufferData(0);

        mBuffer.putFull(data);

        if (mRecognitionThread != null) {
            try {
                // Waits for recognition to finish before the pool is reset.
                mRecognitionThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mRecognitionThread = null;
            }
        }
        // Resets only after the join, so neither thread is still using the pool.
        mBuffer.reset();
    }

    public void pauseSignal(long ms) {
        mRecognition.pauseSignalRecognition(ms);
    }

    public void stop() {


        if (STATE_START == mState) {
            // Once the record thread has been joined, its own stopRecognition call has also
            // finished, so both threads are done when this method returns.
            mState = STATE_PENDING;
            LogHelper.d(TAG, "force stop start");
            mRecord.stop();
            if (mRecordThread != null) {
                try {
                    mRecordThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mRecordThread = null;
                }
            }
            mState = STATE_STOP;
            LogHelper.d(TAG, "force stop end");
        }
    }

    @Override
    public void onStartRecord() {
        LogHelper.d(TAG, "start record");
    }

    @Override
    public void onStopRecord() {
        LogHelper.d(TAG, "stop record");
    }



    @Override
    public Buffer.BufferData getBuffer() {
        // A null result is logged and still returned; Record ends its loop when it gets null.
        Buffer.BufferData ret = mBuffer.getEmpty();
        if (ret == null) {
            LogHelper.e(TAG, "get null empty buffer");
        }
        return ret;
    }

    @Override
    public void freeBuffer(Buffer.BufferData data) {
        // A buffer the pool refuses is only logged.
        if (data != null && !mBuffer.putFull(data)) {
            LogHelper.e(TAG, "put full buffer failed");
        }
    }

    @Override
    public void freeData(Buffer.BufferData data) {
        if (data != null && !mBuffer.putEmpty(data)) {
            LogHelper.e(TAG, "put empty buffer failed");
        }
    }

    @Override
    public Buffer.BufferData getData() {
        Buffer.BufferData ret = mBuffer.getFull();
        if (ret == null) {
            LogHelper.e(TAG, "get null full buffer");
        }
        return ret;
    }

    @Override
    public void onStartRecognition() {
        if (mListener != null) {
            mListener.onRecognitionStart();
        }
        LogHelper.d(TAG, "start recognition");
    }

    @Override
    public void onStopRecognition(int result, int[] values, int count) {
        String ret = null;

        // Only a successful result is decoded, and a failed decode becomes Status_ECCError; any
        // other status is passed on with a null string.
        if (result == Status_Success) {
            ret = decode2String(values, count, mCodeBook);
            if (ret == null) {
                result = Status_ECCError;
            }
        }

        if (mListener != null) {
            mListener.onRecognitionEnd(result, ret);
        }


    }

    /**
     * For example, the input {0, 5, 17, 3, 1, 2, 3, 4, 18} becomes values {4, 4, 2, 0, 1, 2, 3},
     * count 7. The last four values are CRC nibbles, and with the default codebook the payload
     * gives "442" if the CRC matches. Any exception, such as a value outside the codebook, returns
     * null.
     */
    public static String decode2String(int[] in, int inCount, String codeBook) {
        try {
            int values[] = new int[inCount];
            char last = 0;
            int count = 0;
            for (int i = 0; i < inCount; i++) {
                char value = (char) in[i];
                // skip the leading start code and the trailing end code
                if (i == 0 && value == 0) {
                    continue;
                }
                if (i == inCount - 1 && value == 18) {
                    continue;
                }
                // code 17 repeats the previous value
                if (value != 17) {
                    // Every other value is shifted down by one; a 17 in the first position repeats
                    // the initial 0.
                    last = (char) (value - 1);
                }
                values[count++] = last;
            }
            // Four values or fewer leave no payload beyond the CRC.
            if (count <= 4) {
                return null;
            }
            if (!decode(values, count)) {
                return null;
            }
            int encodeLen = count - 4;

            StringBuffer sb = new StringBuffer(10);
            for (int i = 0; i < encodeLen; i++) {
                last = codeBook.charAt(values[i]);
                sb.append(last);
            }
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean decode(int values[], int count) {

        // the last four values hold the CRC16 as nibbles
        int crc = CRC.calc_crc16(values, count - 4);
        // For example, nibbles 1, 2, 3 and 4 give 0x1234, which is compared with the CRC16 of the
        // values before them.
        int check = (values[count - 4] & 0xf) << 12 |
                (values[count - 3] & 0xf) << 8 |
                (values[count - 2] & 0xf) << 4 |
                (values[count - 1] & 0xf);


        if (crc == check) {
            return true;
        }
        return false;

    }

    public enum AnalyseType {
        Signal,
        Directive,
        Both

    }
}
