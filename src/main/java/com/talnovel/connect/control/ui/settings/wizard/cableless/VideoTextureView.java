/*
 * TextureView that wraps its SurfaceTexture in a Surface and passes it to a SurfaceConsumer,
 * whichever of the two arrives first. The view listens to its own texture events; the Surface
 * exists from onSurfaceTextureAvailable until onSurfaceTextureDestroyed.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private SurfaceConsumer surfaceConsumer;
    /**
     * Non-null only while the texture is available.
     */
    private Surface surface;

    public VideoTextureView(Context context) {
        super(context);
        this.setSurfaceTextureListener(this);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSurfaceTextureListener(this);
    }

    public void setSurfaceConsumer(SurfaceConsumer surfaceConsumer) {
        this.surfaceConsumer = surfaceConsumer;
        // If the surface already exists, a new consumer gets it at once; otherwise it gets it when
        // the texture becomes available.
        if (surfaceConsumer != null && surface != null) {
            surfaceConsumer.onSurfaceReady(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is made each time a texture becomes available.
        this.surface = new Surface(surface);
        if (surfaceConsumer != null) {
            surfaceConsumer.onSurfaceReady(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.surface != null) {
            // Releasing and clearing it means a consumer set later is not handed a released
            // Surface; the current consumer is not told.
            this.surface.release();
            this.surface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface SurfaceConsumer {
        void onSurfaceReady(Surface surface);
    }
}
