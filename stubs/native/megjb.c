/*
 * Stand-in for the billing SDK's native library "megjb", which is not available here.
 * It exports nothing: it exists so that CmgameApplication's System.loadLibrary("megjb")
 * finds a library to load. The build compiles it with gcc into target/native/libmegjb.so.
 */
