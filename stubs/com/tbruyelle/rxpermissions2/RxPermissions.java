// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2.RxPermissions): request(...) asks Android
// for the permissions not yet held (through a headless fragment that receives the answer) and emits once
// whether all of them are granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) {
                all &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            }
            if (all) return Observable.just(true);
            PermissionsFragment fragment = new PermissionsFragment();
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
            fragment.requestPermissions(permissions, 42);
            return fragment.result;
        });
    }

    /** Receives the answer to one request, then removes itself. */
    public static class PermissionsFragment extends Fragment {
        final ReplaySubject<Boolean> result = ReplaySubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int g : grantResults) all &= g == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(all);
            result.onComplete();
        }
    }
}
