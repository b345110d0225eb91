package com.iqiyi.passportsdkagent.aspect;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * demo:
 * <pre>
 *     &#064;NeedLogin(value=NeedLogin.Title.LIKE, rseat = "rseat_value")
 *     public void like(EntityCoverView entityCoverView, View btn) {
 *           //do some checking
 *
 *     }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Keep
public @interface NeedLogin {

    // RUNTIME retention is required because LoginApsect reads this by reflection. The default 0
    // means no Title.
    @TitleDef int value() default 0;

    // Passed through to the login dialog, empty by default.
    String rseat() default "";

    @IntDef({Title.SUBSCRIBE, Title.LIKE, Title.COLLECT})
    @interface TitleDef {}

    interface Title {
        /**
         * 预约
         */
        int SUBSCRIBE = 1;
        /**
         * 点赞
         */
        int LIKE = 2;
        /**
         * 收藏
         */
        int COLLECT = 3;
    }
}
