package com.iqiyi.selmeno;

import org.velreren.video.module.icommunication.ModuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the modules the passport code talks to by name ("passport", "fingerprint"...). A
 * module takes beans whose action code says what to do: a query answers at once, a send runs the
 * action and may report through a callback. Until a module registers, its name answers with a
 * module that ignores sends and answers queries with null.
 */
public final class PassportManager {

    public interface Module {
        Object getDataFromModule(ModuleBean bean);

        void sendDataToModule(ModuleBean bean);

        void sendDataToModule(ModuleBean bean, ResultCallback<Object> callback);
    }

    /** Hands a bean to the passport module to run. */
    public interface Dispatcher {
        void dispatch(ModuleBean bean);
    }

    private static final PassportManager INSTANCE = new PassportManager();

    private static final Module NONE = new Module() {
        @Override
        public Object getDataFromModule(ModuleBean bean) {
            return null;
        }

        @Override
        public void sendDataToModule(ModuleBean bean) {
        }

        @Override
        public void sendDataToModule(ModuleBean bean, ResultCallback<Object> callback) {
        }
    };

    private final Map<String, Module> modules = new HashMap<>();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    private final Dispatcher dispatcher = new Dispatcher() {
        @Override
        public void dispatch(ModuleBean bean) {
            getPassportModule().sendDataToModule(bean);
        }
    };

    private PassportManager() {
    }

    public static PassportManager getInstance() {
        return INSTANCE;
    }

    /** The application context (AppContextHolder's, set at start). */
    public android.content.Context getContext() {
        return AppContextHolder.getAppContext();
    }

    public synchronized void register(String name, Module module) {
        modules.put(name, module);
    }

    /** With create false, an unregistered name gives the module that does nothing. */
    public synchronized Module getModule(String name, boolean create) {
        Module module = modules.get(name);
        return module == null ? NONE : module;
    }

    public Module getPassportModule() {
        return getModule("passport", false);
    }

    public Module getFingerPrintModule() {
        return getModule("fingerprint", false);
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    /** Observers hear the login state changes LoginManager announces (1 login, 2 and 3 logout). */
    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public void notifyObservers(Object state) {
        for (Observer observer : observers) {
            observer.update(null, state);
        }
    }
}
