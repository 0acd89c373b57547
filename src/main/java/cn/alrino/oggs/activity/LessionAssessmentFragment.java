/*
 * A fragment that adds nothing of its own: onCreateView hands straight to BaseFragment, so it
 * shows whatever view the base class builds.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alrino.oggs.base.BaseFragment;

public class LessionAssessmentFragment extends BaseFragment {

    //===========================================================
    // Methods for/from SuperClass/Interfaces
    //===========================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
