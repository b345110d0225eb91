/*
 * Returns view models from a ViewModelStore, creating them with the Factory when the stored entry
 * is missing or of another class. The class-only get builds its key from a fixed prefix plus the
 * canonical name, so two providers over one store share models.
 */
package com.iqiyi.selmeno;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public class ViewModelProvider {

    private final Factory factory;
    private final ViewModelStore store;

    public ViewModelProvider(@NonNull ViewModelStore store, @NonNull Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    @NonNull
    public <T extends ViewModel> T get(@NonNull Class<T> key) {
        // Local and anonymous classes have no canonical name, so they cannot be keyed.
        String canonicalName = key.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        return get("android.arch.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, key);
    }

    @MainThread
    @NonNull
    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> cl) {
        ViewModel viewModel = store.get(key);
        // isInstance is false for null, so a missing key or a model of another class under the
        // same key leads to a new model. put then clears the old one.
        if (cl.isInstance(viewModel)) {
            return (T) viewModel;
        }

        viewModel = factory.create(cl);
        store.put(key, viewModel);
        return (T) viewModel;
    }

    public interface Factory {
        @NonNull
        <T extends ViewModel> T create(@NonNull Class<T> modelClass);
    }
}
