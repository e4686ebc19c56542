// Stand-in for the engine's scene, the root entity that a frame step updates.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;

public class Scene extends Entity {
}
