package org.velreren.video.module.client.exbean;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A bean for the client module: only the action code.
 */
public class ClientExBean extends ModuleBean {

    public ClientExBean(int action) {
        this.mAction = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
