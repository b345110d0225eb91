/*
 * Holds view models by key and calls onCleared on each one it drops, whether it is replaced or
 * cleared.
 */
package com.iqiyi.selmeno;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> viewModels = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = viewModels.get(key);
        // Putting the same instance again also calls its onCleared, even though it stays stored.
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
        viewModels.put(key, viewModel);
    }

    final ViewModel get(String key) {
        return viewModels.get(key);
    }

    public final void clear() {
        for (ViewModel vm : viewModels.values()) {
            vm.onCleared();
        }
        viewModels.clear();
    }
}
