/*
 * Base for MVP fragments. The constructor builds the presenter from createP and attaches itself as
 * its view. onCreateView inflates the setview layout, creates the Shareference and then calls
 * initview, and onDestroy detaches the presenter and cancels the toast. Subclasses look up views
 * with findviewById against the inflated root, and all messages share one reusable Toast.
 */
package com.zalvivik.ange.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    private Toast toast;
    private P p;
    private View rootView;

    protected Shareference shareference;

    public BaseFragment() {
        // Made here rather than in onCreate: a pager calls setUserVisibleHint, and with it getP(),
        // before the fragment is created.
        p = createP();
        if (p != null) {
            p.attchView(this);
        }
    }

    public P getP() {
        return p;
    }

    /**
     * Runs from the base constructor, before a subclass's field initializers, so it must not read
     * instance fields. It may return null, and the base class checks for null at each use.
     */
    protected abstract P createP();

    /**
     * Returns the layout resource id that onCreateView inflates.
     */
    protected abstract int setview();

    protected abstract void initview();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setview(), container, false);
        // Made before initview so subclasses can use it there.
        shareference = new Shareference(getActivity());
        if (p != null) {
            p.attchView(this);
        }
        initview();
        return rootView;
    }

    /**
     * Works only after onCreateView has set the root view; before that the call throws a
     * NullPointerException.
     */
    public <T extends View> T findviewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            // After this, presenter calls to getV() return null, so late responses must check it.
            p.dettchView();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void showToast(String s) {
        // Reusing one Toast makes a new message replace the one on screen rather than queue behind
        // it.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }
}
