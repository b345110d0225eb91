package android.support.v4.app;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportFragment extends Fragment {
    /**
     * Fragment keeps performCreateView package-private and, since 28.0.0, stores the view itself.
     * This lets subclasses replace the created view through performCreateView(inflater, view).
     */
    @Override
    void performCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.performCreateView(inflater, container, savedInstanceState);
        mView = performCreateView(inflater, mView);
    }

    protected View performCreateView(@NonNull LayoutInflater inflater, @Nullable View contentView) {
        return contentView;
    }
}
