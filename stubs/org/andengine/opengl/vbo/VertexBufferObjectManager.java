// Stand-in for the engine's vertex buffer manager; there is no renderer here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
