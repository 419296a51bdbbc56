/*
 * Inflates the layout from getLayoutId and binds ButterKnife to the created view. It then runs
 * init followed by initViews, both of which are empty by default.
 */
package com.belrara.yuyinpo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected FragmentActivity activity;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initViews() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a FragmentActivity, or this cast throws.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs before init and initViews so that both can use the bound views.
        ButterKnife.bind(this, view);
        init();
        initViews();
    }

    protected void showTip(View view, String msg) {
        BaseActivity.showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }
}
