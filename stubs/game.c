/* Stand-in for the game's native library (Cocos2d-x and the game's C++ code), which is not part of
   this project: the build makes an empty libgame.so from it so that System.loadLibrary("game") loads. */
