/*
 * obtain hands out a pooled bean or a new one, and obtain(action) also stamps the module id.
 * release clears the fields and returns the bean to the pool, so a bean is not to be used after
 * release. getAction and getModule split mAction back apart with the same mask.
 */
package com.iqiyi.passportsdk.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.selmeno.HttpRequest;
import com.iqiyi.selmeno.PollTask;
import com.iqiyi.selmeno.ServiceContainer;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * Bean handed to the passport module (PassportModule): the action code travels with the passport
 * module's id in its high bits. Beans come from a small pool through obtain and go back through
 * release. Only bundle, isStatic and authcookie cross a process boundary.
 */
public class PassportExBean extends ModuleBean {
    /**
     * 0x800000 is bit 23, inside the bits MODULE_MASK keeps (bit 22 and up); the low 22 bits hold
     * the action code.
     */
    private static final int MODULE_PASSPORT = 0x800000;
    private static final int MODULE_MASK = ~0x3fffff;
    private static final int POOL_SIZE = 10;
    /**
     * The pool and poolCount are guarded by the pool array's lock. At most POOL_SIZE beans are
     * kept, and any further released bean is simply dropped.
     */
    private static final PassportExBean[] pool = new PassportExBean[POOL_SIZE];
    private static int poolCount;

    public Bundle bundle;
    public Context context;
    public boolean isStatic;
    public String authcookie;
    public String contacts;
    public HttpRequest httpRequest;
    public UserInfo userInfo;
    public UserInfo.LoginResponse errResponse;
    public ServiceContainer passportConfig;
    public PollTask passportCallback;

    private PassportExBean() {
    }

    protected PassportExBean(Parcel in) {
        super(in);
        // Reads follow the order writeToParcel writes: base fields, bundle, isStatic as an int,
        // then authcookie.
        bundle = in.readBundle(getClass().getClassLoader());
        isStatic = in.readInt() != 0;
        authcookie = in.readString();
    }

    public static PassportExBean obtain() {
        synchronized (pool) {
            if (poolCount > 0) {
                PassportExBean bean = pool[--poolCount];
                // The slot is cleared so the pool stops referring to a bean that has been handed
                // out.
                pool[poolCount] = null;
                return bean;
            }
        }
        return new PassportExBean();
    }

    /**
     * An action without a module id in its high bits gets the passport module's.
     */
    public static PassportExBean obtain(int action) {
        PassportExBean bean = obtain();
        // For action 5, 5 & MODULE_MASK is 0, so mAction becomes 0x800005. An action that already
        // has bits from 22 up is kept as it is.
        bean.mAction = (action & MODULE_MASK) == 0 ? (MODULE_PASSPORT | action) : action;
        return bean;
    }

    public static void release(PassportExBean bean) {
        if (bean == null) {
            return;
        }
        // Every field is reset so that a reused bean carries nothing from its last use.
        bean.mAction = 0;
        bean.bundle = null;
        bean.context = null;
        bean.isStatic = false;
        bean.authcookie = null;
        bean.contacts = null;
        bean.httpRequest = null;
        bean.userInfo = null;
        bean.errResponse = null;
        bean.passportConfig = null;
        bean.passportCallback = null;
        synchronized (pool) {
            if (poolCount < POOL_SIZE) {
                pool[poolCount++] = bean;
            }
        }
    }

    /** The action code without the module id. */
    @Override
    public int getAction() {
        // For 0x800005 this gives 5, while getModule gives 0x800000.
        return mAction & ~MODULE_MASK;
    }

    public int getModule() {
        return mAction & MODULE_MASK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(bundle);
        dest.writeInt(isStatic ? 1 : 0);
        dest.writeString(authcookie);
    }

    public static final Creator<PassportExBean> CREATOR = new Creator<PassportExBean>() {
        @Override
        public PassportExBean createFromParcel(Parcel source) {
            return new PassportExBean(source);
        }

        @Override
        public PassportExBean[] newArray(int size) {
            return new PassportExBean[size];
        }
    };
}
