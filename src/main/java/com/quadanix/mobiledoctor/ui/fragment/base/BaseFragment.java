package com.quadanix.mobiledoctor.ui.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Common base of the tab fragments: inflates getLayoutId, binds ButterKnife, runs the init hooks
 * and disposes subscriptions with the view.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    private Unbinder unbinder;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * initData may read what initView set up (UserFragment's mode), so initView runs first.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();
    }

    protected void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }

    /**
     * Puts each of datas as JSON extra "data0", "data1"..., as BaseActivity.startActivityWithData
     * does.
     */
    public void startActivity(Class clazz, Object... datas) {
        Intent intent = new Intent(getActivity(), clazz);
        for (int i = 0; i < datas.length; i++) {
            intent.putExtra("data" + i, new Gson().toJson(datas[i]));
        }
        startActivity(intent);
    }

    /**
     * clear, not dispose, so a view created again can still add subscriptions.
     */
    @Override
    public void onDestroyView() {
        subscriptions.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
