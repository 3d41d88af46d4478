package com.mp4.video.compressoror;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * Converts one video: its video track is decoded and encoded again as H.264 at a low bit rate and
 * the same frame size, its audio track, where there is one, is copied as it is, and both go into
 * an MPEG-4 file. Frames pass between the codecs in ByteBuffers. setflag(true) stops a running
 * conversion soon after.
 */
public class VideoController {
    private static final String OUTPUT_MIME = "video/avc";
    private static final int LOW_BIT_RATE = 450000;
    private static final int DEFAULT_FRAME_RATE = 25;
    private static final int I_FRAME_INTERVAL = 2;
    private static final int AUDIO_BUFFER_SIZE = 1 << 20;
    private static final long TIMEOUT_US = 10000;

    private static volatile boolean cancelled;

    interface ProgressListener {
        void onProgress(float percent);
    }

    private final ProgressListener listener;
    private final MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo();
    private final MediaCodec.BufferInfo encoded = new MediaCodec.BufferInfo();
    private MediaExtractor extractor;
    private MediaCodec decoder;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private MediaFormat audioFormat;
    private int videoOutputTrack;
    private int audioOutputTrack;
    private boolean muxerStarted;
    private long durationUs;

    VideoController(ProgressListener listener) {
        this.listener = listener;
    }

    /** Set by the caller to stop the conversion that is running; cleared before a new one. */
    public static void setflag(boolean flag) {
        cancelled = flag;
    }

    /**
     * Returns true when destPath was written, also when setflag(true) stopped the conversion early;
     * false when srcPath can't be read or holds no video track.
     */
    boolean convertVideo(String srcPath, String destPath) {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(srcPath);
            int videoTrack = findTrack("video/");
            if (videoTrack < 0) {
                return false;
            }
            int audioTrack = findTrack("audio/");
            if (audioTrack >= 0) {
                audioFormat = extractor.getTrackFormat(audioTrack);
            }
            MediaFormat videoFormat = extractor.getTrackFormat(videoTrack);
            extractor.selectTrack(videoTrack);
            if (videoFormat.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);
            }

            decoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(videoFormat, null, null, 0);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(lowBitRateFormat(videoFormat), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            decoder.start();
            encoder.start();

            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            while (!encoderDone && !cancelled) {
                if (!inputDone) {
                    inputDone = feedDecoder();
                }
                if (!decoderDone) {
                    decoderDone = moveFrameToEncoder();
                }
                encoderDone = drainEncoder();
            }
            if (audioTrack >= 0 && muxerStarted) {
                copyAudio(srcPath, audioTrack);
            }
            if (!cancelled) {
                listener.onProgress(100);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            release();
        }
    }

    private int findTrack(String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static MediaFormat lowBitRateFormat(MediaFormat source) {
        MediaFormat format = MediaFormat.createVideoFormat(OUTPUT_MIME,
                source.getInteger(MediaFormat.KEY_WIDTH), source.getInteger(MediaFormat.KEY_HEIGHT));
        format.setInteger(MediaFormat.KEY_BIT_RATE, LOW_BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, source.containsKey(MediaFormat.KEY_FRAME_RATE)
                ? source.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        return format;
    }

    /** Hands the next sample to the decoder; returns true once the end of the track was queued. */
    private boolean feedDecoder() {
        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
        if (size < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        long timeUs = extractor.getSampleTime();
        decoder.queueInputBuffer(index, 0, size, timeUs, 0);
        if (durationUs > 0) {
            listener.onProgress(timeUs * 100f / durationUs);
        }
        extractor.advance();
        return false;
    }

    /** Copies one decoded frame into the encoder; returns true once the end of stream was passed on. */
    private boolean moveFrameToEncoder() {
        int index = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        int encoderIndex;
        // The encoder frees its input buffers only as its output is taken.
        while ((encoderIndex = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            if (cancelled) {
                decoder.releaseOutputBuffer(index, false);
                return false;
            }
            drainEncoder();
        }
        ByteBuffer frame = decoder.getOutputBuffer(index);
        ByteBuffer input = encoder.getInputBuffer(encoderIndex);
        input.clear();
        int size = Math.min(decoded.size, input.remaining());
        frame.limit(frame.position() + size);
        input.put(frame);
        boolean end = (decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        encoder.queueInputBuffer(encoderIndex, 0, size, decoded.presentationTimeUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        decoder.releaseOutputBuffer(index, false);
        return end;
    }

    /** Writes what the encoder has ready to the muxer; returns true at the encoder's end of stream. */
    private boolean drainEncoder() {
        int index = encoder.dequeueOutputBuffer(encoded, TIMEOUT_US);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            videoOutputTrack = muxer.addTrack(encoder.getOutputFormat());
            if (audioFormat != null) {
                audioOutputTrack = muxer.addTrack(audioFormat);
            }
            muxer.start();
            muxerStarted = true;
            return false;
        }
        if (index < 0) {
            return false;
        }
        // Codec config data already went to the muxer with the output format.
        if ((encoded.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encoded.size > 0 && muxerStarted) {
            muxer.writeSampleData(videoOutputTrack, encoder.getOutputBuffer(index), encoded);
        }
        encoder.releaseOutputBuffer(index, false);
        return (encoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    /** Copies the audio samples unchanged, with an extractor of their own. */
    private void copyAudio(String srcPath, int audioTrack) throws Exception {
        MediaExtractor audio = new MediaExtractor();
        try {
            audio.setDataSource(srcPath);
            audio.selectTrack(audioTrack);
            ByteBuffer buffer = ByteBuffer.allocate(AUDIO_BUFFER_SIZE);
            MediaCodec.BufferInfo sample = new MediaCodec.BufferInfo();
            int size;
            while (!cancelled && (size = audio.readSampleData(buffer, 0)) >= 0) {
                sample.set(0, size, audio.getSampleTime(), audio.getSampleFlags());
                muxer.writeSampleData(audioOutputTrack, buffer, sample);
                buffer.clear();
                audio.advance();
            }
        } finally {
            audio.release();
        }
    }

    private void release() {
        if (decoder != null) {
            decoder.release();
        }
        if (encoder != null) {
            encoder.release();
        }
        extractor.release();
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                // A muxer that got no sample can't be stopped; it is released all the same.
                e.printStackTrace();
            }
            muxer.release();
        }
    }
}
