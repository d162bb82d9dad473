package com.zalvivik.ange.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zalvivik.ange.annotation.Fragmentanntation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab fragments of an activity: every field marked @Fragmentanntation gets a new instance of its
 * type here, and showFragment shows one of them in the container set by setResId, hiding the
 * others.
 */
public class FragmentUtils {

    private FragmentActivity activity;
    private int resId;
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentUtils(FragmentActivity activity) {
        this.activity = activity;
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Fragmentanntation.class)) {
                try {
                    field.setAccessible(true);
                    Fragment fragment = (Fragment) field.getType().newInstance();
                    field.set(activity, fragment);
                    fragments.add(fragment);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f != fragment && f.isAdded()) {
                transaction.hide(f);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(resId, fragment);
        }
        // Runs at once, so isAdded() is right on the next call.
        transaction.commitNowAllowingStateLoss();
    }
}
