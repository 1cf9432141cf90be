// Stand-in for the FaceUnity FULive demo's GL helpers (com.faceunity.fulive, not served): a texture
// program of the given kind. It compiles no shader.
package com.faceunity.fulive.gles;

public class Texture2dProgram {

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    private final ProgramType programType;

    public Texture2dProgram(ProgramType programType) {
        this.programType = programType;
    }
}
