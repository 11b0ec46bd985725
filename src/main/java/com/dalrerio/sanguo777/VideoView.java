/*
 * The view registers itself as its own surface callback, so playback starts only in
 * surfaceCreated. setVideo has to be called before then, because name is read there to open the
 * asset. A normal end, a player error and any exception while opening all go through finish, which
 * shares the player and name fields with them.
 */
package com.dalrerio.sanguo777;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Plays a video from the app's assets over the game, once its surface exists. When the video ends,
 * or can't be opened or played, it releases its player, removes itself and calls Lua's handle once
 * with the video's name on the GL thread, then releases the handle.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final Cocos2dxActivity activity;
    private final int luaCallback;
    private String name;
    private MediaPlayer player;

    public VideoView(Cocos2dxActivity activity, int luaCallback) {
        super(activity);
        this.activity = activity;
        this.luaCallback = luaCallback;
        getHolder().addCallback(this);
    }

    public void setVideo(String name) {
        this.name = name;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // try-with-resources closes the asset descriptor once playback has started, which
        // MediaPlayer allows after setDataSource returns. Offset and length are needed because
        // openFd gives a region inside the packaged file.
        try (AssetFileDescriptor video = activity.getAssets().openFd(name)) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDisplay(holder);
            player.setDataSource(video.getFileDescriptor(), video.getStartOffset(), video.getLength());
            player.prepare();
            player.start();
        } catch (Exception e) {
            // An absent asset or a failed prepare ends here, so Lua still hears back even when
            // nothing plays.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion and run finish a second time.
        return true;
    }

    private void finish() {
        if (player != null) {
            player.release();
            player = null;
        }
        ((ViewGroup) getParent()).removeView(this);
        // The handle is called and then released, in that order, as one task posted to the GL
        // thread.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, name);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
            }
        });
    }
}
