// Stand-in for the FaceUnity FULive demo's GL helpers (com.faceunity.fulive, not served): draws a
// texture over the whole viewport. Here it draws nothing; texture ids are numbered, not made in GL.
package com.faceunity.fulive.gles;

public class FullFrameRect {
    private static int nextTextureId = 1;
    private final Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    public int createTextureObject() {
        synchronized (FullFrameRect.class) {
            return nextTextureId++;
        }
    }

    public void drawFrame(int textureId, float[] texMatrix) {
    }
}
