/*
 * Stand-in for the camera manager (CameraManager) of the zxing capture sample. Not served by any
 * registry. It opens no camera: it is a plain stand-in for the camera device, and the preview
 * frames come from outside.
 *
 * Entry point for frames: CameraManager.offerFrame(data, width, height) hands one preview frame, in the
 * camera's preview format (NV21/YUV420: the first width*height bytes are the luminance plane, so
 * a plain grey image of width*height bytes also does), to the capture handler that waits for one.
 * The handler (CaptureActivityHandler) decodes it with zxing core and, on success, calls
 * MipcaActivityCapture.handleDecode; on failure it asks for the next frame. offerFrame returns
 * false, and drops the frame, when the driver is not open or no frame is asked for.
 */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private SurfaceHolder holder;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    /** Creates the manager once. */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    /** The manager made by init(Context). */
    public static CameraManager get() {
        return cameraManager;
    }

    /** Takes the preview surface. The stand-in device never fails to open. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        this.holder = holder;
    }

    /** Stops the preview and lets go of the surface; safe when not open. */
    public synchronized void closeDriver() {
        stopPreview();
        holder = null;
    }

    public synchronized void startPreview() {
        if (holder != null) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
        previewHandler = null;
    }

    /** The next frame offered goes to handler as message what (arg1 width, arg2 height, obj data). */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (previewing) {
            previewHandler = handler;
            previewMessage = what;
        }
    }

    /** Hands one preview frame to the capture handler waiting for it. See the top comment. */
    public static boolean offerFrame(byte[] data, int width, int height) {
        CameraManager manager = cameraManager;
        if (manager == null) {
            return false;
        }
        synchronized (manager) {
            if (!manager.previewing || manager.previewHandler == null) {
                return false;
            }
            manager.previewHandler.obtainMessage(manager.previewMessage, width, height, data)
                    .sendToTarget();
            manager.previewHandler = null;
            return true;
        }
    }
}
