/*
 * A single shared manager that hands out registrations for listeners of user-info changes, through
 * a provider that callers plug in. setProvider must run before register. Until then, or when the
 * provider returns null, register attaches nothing and returns null.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public class LoginStateManager {
    public interface Registration {
        void unregister();
        void addListener(Listener listener);
    }

    public interface Listener {
        void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo);
    }

    public interface RegistrationProvider {
        Registration getRegistration();
    }

    private RegistrationProvider provider;

    public static LoginStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This holder class is loaded on the first getInstance call, which creates the single instance
     * lazily.
     */
    static class SingletonHolder {
        private static LoginStateManager INSTANCE = new LoginStateManager();
    }

    private LoginStateManager() {

    }

    public void setProvider(RegistrationProvider provider) {
        this.provider = provider;
    }

    /**
     * The caller keeps the returned Registration and calls unregister on it later; a null return
     * means nothing was registered.
     */
    public Registration register(Listener listener) {
        Registration registration = null;
        if(provider != null) {
            registration = provider.getRegistration();
            if(registration != null) {
                registration.addListener(listener);
            }
        }
        return registration;
    }
}
