package com.iqiyi.selmeno;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A module that PassportManager reaches by name: a query is answered by invoke, a send runs
 * execute, or executeWithCallback when the sender waits for the outcome.
 */
public abstract class ModuleBase implements PassportManager.Module {

    public abstract void execute(ModuleBean bean);

    public abstract void executeWithCallback(ModuleBean bean, ResultCallback callback);

    public abstract Object invoke(ModuleBean bean);

    @Override
    public Object getDataFromModule(ModuleBean bean) {
        return invoke(bean);
    }

    @Override
    public void sendDataToModule(ModuleBean bean) {
        execute(bean);
    }

    @Override
    public void sendDataToModule(ModuleBean bean, ResultCallback<Object> callback) {
        executeWithCallback(bean, callback);
    }
}
