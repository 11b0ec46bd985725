// Stand-in for the Cocos2d-x Lua bridge, which no registry serves. There is no Lua state here: each
// call writes to the Android log, under the tag LuaBridge, what Lua would be told.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("LuaBridge", "call " + luaFunctionId + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i("LuaBridge", "release " + luaFunctionId);
        return 0;
    }
}
