// Stand-in for the outside engine library's option holder (lib.engine.core), which no registry serves.
package lib.engine.core.util;

/** Frame rate and debug switch, set once at start and read by the game loop. */
public class EngineOptions {
	public static int frameRate = 40;
	public static boolean debug = false;

	public static void configure(int fps, boolean debugMode) {
		frameRate = fps;
		debug = debugMode;
	}
}
