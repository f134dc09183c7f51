/*
 * Stand-in for AndEngine (GLES2), which no registry serves: the vertex buffer manager; nothing is
 * drawn.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
