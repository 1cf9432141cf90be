// Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions2; not served): a headless fragment that
// receives the activity's permission answers for RxPermissions.
package com.tbruyelle.rxpermissions2;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface Result {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Result> pending = new SparseArray<>();
    private int nextCode = 1;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, Result result) {
        int code = nextCode;
        // Request codes run from 1 to 250 and wrap around, unlike the library's fragment, which
        // uses one fixed request code.
        nextCode = nextCode % 250 + 1;
        pending.put(code, result);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Result result = pending.get(requestCode);
        pending.remove(requestCode);
        if (result != null) {
            result.onResult(permissions, grantResults);
        }
    }
}
