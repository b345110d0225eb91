/*
 * AspectJ aspect that holds back an intercepted method call until the user has logged in.
 * handleNeedLogin lets the call run at once unless the target or the calling object implements
 * LoginParamProvider and no one is logged in. In that case it subscribes to the event bus, opens a
 * login dialog tagged with a random request code, and saves the join point under that code.
 * onLogin takes the code from the LoginSuccessEvent, runs the saved call and unsubscribes. The
 * single instance is built in the static block and returned by aspectOf.
 */
package com.iqiyi.passportsdkagent.aspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import com.iqiyi.selmeno.DynamicLog;
import com.iqiyi.selmeno.EventBusHolder;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.ui.LoginDialog;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

public class LoginApsect {
    // 单例切面实例，供织入的代码通过 aspectOf() 获取
    private static LoginApsect instance;
    /**
     * Keeps the exception from the static block so aspectOf can report it inside
     * NoAspectBoundException.
     */
    private static Throwable initFailureCause;

    /**
     * Pending calls keyed by dialog request code. Soft references allow a waiting join point to be
     * collected under memory pressure, and onLogin then skips it.
     */
    Map<Integer, SoftReference<ProceedingJoinPoint>> proceedMap = new HashMap<>();
    final String TAG = LoginApsect.class.getSimpleName();

    static {
        try {
            instance = new LoginApsect();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    public static LoginApsect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.iqiyi.passportsdkagent.aspect.LoginApsect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    public void handleNeedLogin(ProceedingJoinPoint joinPoint) {

        // The empty branch sends control to the login path only when a provider is present and the
        // user is logged out. Every other case proceeds at once, and any exception from the method
        // is printed rather than rethrown.
        if((joinPoint.getTarget() instanceof LoginParamProvider
        ||joinPoint.getThis() instanceof LoginParamProvider)
                && !PassportUtil.isLogin()){
        }else {
            try {
                joinPoint.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }

        // Subscribes before the dialog opens, so the success event posted from the dialog can
        // reach onLogin.
        EventBusHolder.register(this);

        LoginParamProvider pvd = null;
        try {
            // If the target is not a provider, this falls back to getThis().
            pvd = joinPoint.getTarget() instanceof LoginParamProvider
                    ? (LoginParamProvider) joinPoint.getTarget()
                    : (LoginParamProvider) joinPoint.getThis();
        }catch (Exception e){
            // If the cast of the target throws, the calling object is used as the provider
            // instead.
            pvd =(LoginParamProvider) joinPoint.getThis();
        }
        if (pvd == null){
            throw new IllegalStateException("this should never happened");
        }


        /**
         * 两种涉及到 requestCode
         * one:接入层需要 处理逻辑，所以需要requestCode
         * two:登录面板 登录成功 派发事件，做执行aop方法 也需要requestCode
         */

        int requestCode =  new Random().nextInt(Integer.MAX_VALUE);

        // Null when reflection cannot find the method. value then becomes 0 and rseat an empty
        // string, matching the annotation's own defaults.
        NeedLogin annotation = getLoginAnn(joinPoint);

        DynamicLog.debug(TAG, "needLogin is " + annotation);

        int value = annotation == null?0 : annotation.value();
        String rseat = annotation == null?"" : annotation.rseat();

        final ProceedingJoinPoint proceedingJoinPoint = joinPoint;

        // The show and hide callbacks go to the target if it implements
        // LoginParamProviderWithShowHide, otherwise to the calling object, otherwise to no one.
        LoginDialog.showLoginDialog(pvd.getContext(), value, pvd.getRpage(),pvd.getCe(), rseat, requestCode,
                new LoginDialog.LoginShowOrHideInterface() {
                    @Override
                    public void onLoginShow() {
                        if(proceedingJoinPoint.getTarget() instanceof LoginParamProviderWithShowHide) {
                            ((LoginParamProviderWithShowHide) proceedingJoinPoint.getTarget()).onDialogShow();
                        }else if (proceedingJoinPoint.getThis() instanceof LoginParamProviderWithShowHide){
                            ((LoginParamProviderWithShowHide) proceedingJoinPoint.getThis()).onDialogShow();
                        }
                    }

                    @Override
                    public void onLoginHide() {
                        if(proceedingJoinPoint.getTarget() instanceof LoginParamProviderWithShowHide) {
                            ((LoginParamProviderWithShowHide) proceedingJoinPoint.getTarget()).onDialogHide();
                        }else if (proceedingJoinPoint.getThis() instanceof LoginParamProviderWithShowHide){
                            ((LoginParamProviderWithShowHide) proceedingJoinPoint.getThis()).onDialogHide();
                        }
                    }
                });

        // onLogin matches this key against event.data.requestId.
        proceedMap.put(requestCode,new SoftReference<>(joinPoint));
    }


    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        // An event without callback data cannot be matched to a request, so it returns here and
        // the subscription stays in place.
        if(event.data == null)
            return;
        int requestCode = event.data.requestId;

        SoftReference<ProceedingJoinPoint> sp = proceedMap.get(requestCode);
        if(sp != null && sp.get() != null) {
            try {
                sp.get().proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The entry is removed only when its join point still exists; a cleared soft reference
            // stays in the map.
            proceedMap.remove(requestCode);
        }
        // Unsubscribes after any event that carries data, even one whose request code matches
        // nothing pending.
        EventBusHolder.unregister(this);
    }

    /**
     * 获取方法上的 NeedLogin 注解
     */
    private NeedLogin getLoginAnn(ProceedingJoinPoint proceedingJoinPoint){
        Object obj = proceedingJoinPoint.getTarget();
        String className = obj == null ? null : obj.getClass().getSimpleName();
        //方法的名字
        String methodName = proceedingJoinPoint.getSignature().getName();
        //方法的参数
        Object[] args = proceedingJoinPoint.getArgs();

        // Takes the runtime class of the target, or the declaring type when getTarget is null, as
        // it is for static methods. getDeclaredMethod sees only methods declared on that exact
        // class, so an inherited method gives null.
        Class<?> clazz = obj != null ? obj.getClass() : proceedingJoinPoint.getSignature().getDeclaringType();

        Class<?>[] parameterTypes = ((MethodSignature) proceedingJoinPoint.getSignature()).getParameterTypes();
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method == null) {
            return null;
        }
        return method.getAnnotation(NeedLogin.class);
    }
}
