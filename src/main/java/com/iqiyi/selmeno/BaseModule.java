package com.iqiyi.selmeno;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A module that PassportManager reaches by name: a query is answered by execute, a send runs
 * process, or processAsync when the sender waits for the outcome.
 */
public abstract class BaseModule implements PassportManager.Module {

    public abstract void process(ModuleBean moduleBean);

    public abstract void processAsync(ModuleBean moduleBean, ResultCallback resultCallback);

    public abstract Object execute(ModuleBean moduleBean);

    @Override
    public Object getDataFromModule(ModuleBean bean) {
        return execute(bean);
    }

    @Override
    public void sendDataToModule(ModuleBean bean) {
        process(bean);
    }

    @Override
    public void sendDataToModule(ModuleBean bean, ResultCallback<Object> callback) {
        processAsync(bean, callback);
    }
}
