/*
 * Stub of the common library's application class (the library can't be had): the main-thread
 * handler and the Fresco set-up that SimpleDraweeView needs.
 */
package com.weltetia.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!Fresco.hasBeenInitialized()) {
            // Java-only pipeline: Fresco's native libraries are not part of this build.
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
            builder.experiment().setNativeCodeDisabled(true);
            Fresco.initialize(this, builder.build(), null, false);
        }
    }
}
