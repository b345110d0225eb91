/*
 * Process-wide singleton that holds in-progress login state: device-verification and bind tokens,
 * labels s2 to s4, request code, login action, bind choices and a third-party login response. Code
 * writes the fields through setters and reads them back later. Only the isSapiInit flag is atomic;
 * every other field is a plain field. reset clears the device and verification fields only when
 * given a null bundle. setThirdLoginResponse clears the device token and marks it as third-party.
 */
package com.iqiyi.passportsdkagent.client.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoginFlow {

    String newdevice_token;
    String mustbind_token;
    String newdevice_uname;
    String newdevice_email;
    String s2,s3, s4, plug;
    int requestCode;
    boolean isThirdportNewDeviceToken;
    boolean isNeedVcode;
    int loginAction;
    AtomicBoolean isSapiInit = new AtomicBoolean();
    UserInfo.LoginResponse thirdLoginResponse;

    int bind_type;
    int accept_notice;
    String choose_content;
    String privilege_content;

    LoginFlow(){}

    /**
     * Holder-class idiom: the instance is built on the first call to get, and class initialization
     * runs only once.
     */
    static class SingletonHolder{
        static LoginFlow instance  = new LoginFlow();
    }

    public static LoginFlow get(){
        return SingletonHolder.instance;
    }


    /**
     * A non-null bundle leaves every field unchanged. A null bundle clears only the six device and
     * verification fields; labels, request code, bind fields and thirdLoginResponse keep their
     * values.
     */
    public void reset(Bundle bundle) {
        if(bundle == null ) {
            newdevice_token = null;
            newdevice_uname = null;
            isThirdportNewDeviceToken = false;
            newdevice_email = null;
            isNeedVcode = false;
            mustbind_token = null;
        }
    }



    public String getPlug() {
        return plug;
    }

    public void setPlug(String plug) {
        this.plug = plug;
    }

    public String getS2() {
        // Null or empty returns "other"; the s3 and s4 getters fall back to "unknow" in the same
        // way.
        return TextUtils.isEmpty(s2)?"other":s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return TextUtils.isEmpty(s3)?"unknow":s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public String getS4() {
        return TextUtils.isEmpty(s4)?"unknow":s4;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getNewdevice_token() {
        return newdevice_token;
    }

    /**
     * The token and its third-party flag are always set together.
     */
    public void setNewdevice_token(String newdevice_token, boolean isThirdportNewDeviceToken) {
        this.newdevice_token = newdevice_token;
        this.isThirdportNewDeviceToken = isThirdportNewDeviceToken;
    }

    public void setMustbind_token(String mustbind_token) {
        this.mustbind_token = mustbind_token;
    }

    public String getMustbind_token() {
        return mustbind_token;
    }

    public void setNewdevice_uname(String newdevice_uname) {
        this.newdevice_uname = newdevice_uname;
    }

    public String getNewdevice_uname() {
        return newdevice_uname;
    }

    public boolean isThirdportNewDeviceToken() {
        return isThirdportNewDeviceToken;
    }

    public boolean isNeedVerifyDevice(){
        // True for any non-empty token, so setting it to null or "" ends the verification state.
        return !TextUtils.isEmpty(newdevice_token);
    }

    public boolean isMustbind_token(){
        return !TextUtils.isEmpty(mustbind_token);
    }
    public String getNewdevice_email() {
        return newdevice_email;
    }

    public void setNewdevice_email(String newdevice_email) {
        this.newdevice_email = newdevice_email;
    }

    public boolean isNeedVcode() {
        return isNeedVcode;
    }

    public void setIsNeedVcode(boolean isNeedVcode) {
        this.isNeedVcode = isNeedVcode;
    }

    public void setLoginAction(int loginAction) {
        this.loginAction = loginAction;
    }

    public int getLoginAction(){
        return loginAction;
    }

    public void setSapiInit(){
        // One-way flag; nothing in this class sets it back to false.
        isSapiInit.set(true);
    }
    public boolean isSapiInit(){
        return isSapiInit.get();
    }

    public UserInfo.LoginResponse getThirdLoginResponse() {
        return thirdLoginResponse;
    }

    public void setThirdLoginResponse(UserInfo.LoginResponse thirdLoginResponse) {
        // Clears any pending device token first, which also leaves isThirdportNewDeviceToken true.
        setNewdevice_token(null,true);
        this.thirdLoginResponse = thirdLoginResponse;
    }

    public int getBind_type() {
        return bind_type;
    }

    public void setBind_type(int bind_type) {
        this.bind_type = bind_type;
    }

    public int getAccept_notice() {
        return accept_notice;
    }

    public void setAccept_notice(int accept_notice) {
        this.accept_notice = accept_notice;
    }

    public String getChoose_content() {
        return choose_content;
    }

    public void setChoose_content(String choose_content) {
        this.choose_content = choose_content;
    }

    public String getPrivilege_content() {
        return privilege_content;
    }

    public void setPrivilege_content(String privilege_content) {
        this.privilege_content = privilege_content;
    }
}
