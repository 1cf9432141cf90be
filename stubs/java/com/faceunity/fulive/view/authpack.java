// Stand-in for the FaceUnity FULive demo's licence holder (com.faceunity.fulive, not served): A()
// gives the certificate bytes passed to faceunity.fuSetup. No certificate is held here.
package com.faceunity.fulive.view;

public class authpack {

    public static byte[] A() {
        return new byte[0];
    }
}
