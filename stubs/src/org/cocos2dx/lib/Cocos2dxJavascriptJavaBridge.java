// Stand-in for the game engine's script bridge (the engine is not rebuilt here): it logs each
// script it is handed, where the engine would run it in the game.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
