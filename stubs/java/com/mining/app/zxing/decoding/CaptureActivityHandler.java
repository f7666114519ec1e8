/*
 * Stand-in for the capture handler (CaptureActivityHandler) of the zxing capture sample. Not served
 * by any registry. It starts the preview of the stand-in camera (CameraManager), decodes the frames
 * handed to CameraManager.offerFrame on a background thread with zxing core, and gives a decoded Result to
 * MipcaActivityCapture.handleDecode on the UI thread, as the real handler does.
 */
package com.mining.app.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;
import com.telvarex.seller.shop.ui.MipcaActivityCapture;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean running;

    /**
     * decodeFormats null reads every format zxing knows; characterSet null leaves the text
     * encoding to zxing.
     */
    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), reader, this);
        running = true;
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
        case DECODE_SUCCEEDED:
            running = false;
            // no picture of the frame is kept, so the bitmap is null
            activity.handleDecode((Result) msg.obj, null);
            break;
        case DECODE_FAILED:
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            break;
        default:
            break;
        }
    }

    /** Stops the preview and the decode thread and drops pending results. */
    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /** Decodes one frame on the decode thread and reports the outcome to the capture handler. */
    private static final class DecodeHandler extends Handler {
        private final MultiFormatReader reader;
        private final Handler resultHandler;

        DecodeHandler(Looper looper, MultiFormatReader reader, Handler resultHandler) {
            super(looper);
            this.reader = reader;
            this.resultHandler = resultHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != DECODE) {
                return;
            }
            byte[] data = (byte[]) msg.obj;
            int width = msg.arg1;
            int height = msg.arg2;
            Result result = null;
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
                        height, 0, 0, width, height, false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // nothing found in this frame
            } catch (IllegalArgumentException e) {
                // a frame smaller than width*height
            } finally {
                reader.reset();
            }
            if (result != null) {
                resultHandler.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                resultHandler.obtainMessage(DECODE_FAILED).sendToTarget();
            }
        }
    }
}
