package com.ralbevex.out.base;

import android.os.Bundle;
import android.view.View;

/**
 * Runs lazyLoad once per created view, when the view exists and the fragment is visible to the
 * user (a ViewPager page becomes visible through setUserVisibleHint).
 */
public abstract class BaseLazyFragment extends BaseMvpFragment<BasePresenter> {
    private boolean isViewCreated;
    private boolean isLoaded;

    protected abstract void lazyLoad();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }

    private void tryLazyLoad() {
        if (isViewCreated && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }
}
