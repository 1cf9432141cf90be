// Stand-in for RxPermissions 0.10+ (com.tbruyelle.rxpermissions2; not served): asks Android's permission system
// through a headless support Fragment and reports through RxJava 2 Observables. Written from the app's calls:
// RxPermissions(FragmentActivity), requestEach(String...), requestEachCombined(String...).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission per name, in order, once Android has answered (at once for those already granted). */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                request(permissions, new Answer() {
                    @Override
                    public void onAnswer(List<Permission> answers) {
                        for (Permission p : answers) {
                            emitter.onNext(p);
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /** One Permission for all names: granted if all are, rationale if any denied one would be asked again. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                request(permissions, new Answer() {
                    @Override
                    public void onAnswer(List<Permission> answers) {
                        List<String> names = new ArrayList<>();
                        boolean granted = true;
                        boolean rationale = false;
                        for (Permission p : answers) {
                            names.add(p.name);
                            granted &= p.granted;
                            rationale |= p.shouldShowRequestPermissionRationale;
                        }
                        emitter.onNext(new Permission(TextUtils.join(", ", names), granted, rationale));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    interface Answer {
        void onAnswer(List<Permission> answers);
    }

    /**
     * With no permissions given, this stub asks for nothing and answers at once: requestEach
     * completes without emitting, and requestEachCombined emits one granted Permission. The
     * library instead throws IllegalArgumentException when no permission is given.
     */
    private void request(final String[] permissions, final Answer answer) {
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            // Every permission not yet granted is asked for here, unlike the library, which
            // reports a permission revoked by device policy as denied without asking.
            if (!isGranted(name)) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            answer.onAnswer(answers(permissions, new HashMap<String, Boolean>()));
            return;
        }
        fragment().request(missing.toArray(new String[0]), new RxPermissionsFragment.Result() {
            @Override
            public void onResult(String[] asked, int[] results) {
                Map<String, Boolean> given = new HashMap<>();
                for (int i = 0; i < asked.length && i < results.length; i++) {
                    given.put(asked[i], results[i] == PackageManager.PERMISSION_GRANTED);
                }
                answer.onAnswer(answers(permissions, given));
            }
        });
    }

    private List<Permission> answers(String[] permissions, Map<String, Boolean> given) {
        List<Permission> list = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = given.containsKey(name) ? given.get(name) : isGranted(name);
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
            list.add(new Permission(name, granted, rationale));
        }
        return list;
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
