/*
 * Bundles six host services (configuration, request executor, user provider, AppHost, PassportHost
 * and UI config) into one object with final fields. Builder collects them with chained setters,
 * and build copies them into a new container. Anything never set stays null, with no check.
 */
package com.iqiyi.selmeno;

public class ServiceContainer {
    public final SdkConfig config;
    public final RequestExecutor2 requestExecutor;
    public final UserProvider userProvider;
    public final AppHost appHost;
    public final PassportHost passportHost;
    public final UiConfig moduleProvider;

    /**
     * Public, so a container can also be made from a Builder without build(). Values are read once
     * here, so later setter calls on the same builder do not change this container.
     */
    public ServiceContainer(Builder builder) {
        this.config = builder.config;
        this.requestExecutor = builder.requestExecutor;
        this.userProvider = builder.userProvider;
        this.appHost = builder.appHost;
        this.passportHost = builder.passportHost;
        this.moduleProvider = builder.moduleProvider;
    }

    public static class Builder {
        private SdkConfig config;
        private RequestExecutor2 requestExecutor;
        private UserProvider userProvider;
        private AppHost appHost;
        private PassportHost passportHost;
        private UiConfig moduleProvider;

        public Builder setConfig(SdkConfig config) {
            this.config = config;
            return this;
        }

        public Builder setRequestExecutor(RequestExecutor2 requestExecutor) {
            this.requestExecutor = requestExecutor;
            return this;
        }

        public Builder setUserProvider(UserProvider userProvider) {
            this.userProvider = userProvider;
            return this;
        }

        public Builder setAppHost(AppHost appHost) {
            this.appHost = appHost;
            return this;
        }

        public Builder setPassportHost(PassportHost passportHost) {
            this.passportHost = passportHost;
            return this;
        }

        /**
         * Stored in the moduleProvider field.
         */
        public Builder setUiConfig(UiConfig moduleProvider) {
            this.moduleProvider = moduleProvider;
            return this;
        }

        /**
         * Each call returns a new container, so one builder can make several.
         */
        public ServiceContainer build() {
            return new ServiceContainer(this);
        }
    }
}
