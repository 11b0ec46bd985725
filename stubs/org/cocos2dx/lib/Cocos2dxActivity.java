// Stand-in for the Cocos2d-x engine's activity, which no registry serves. There is no GL thread here:
// runOnGLThread queues the work on the main looper, as the engine queues it for its GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        new Handler(getMainLooper()).post(runnable);
    }
}
