// Stand-in for the FaceUnity FULive demo's GL helpers (com.faceunity.fulive, not served): draws the
// face landmark points. It takes the points and draws nothing.
package com.faceunity.fulive.gles;

public class LandmarksPoints {
    private float[] points = new float[0];

    public void refresh(float[] landmarks, int width, int height, int rotation, int cameraFacing) {
        points = landmarks.clone();
    }

    public void draw() {
    }
}
