// Stand-in for the engine's heads-up display, a scene that stays with the camera.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
