/*
 * Serializable pair of an int type and a text message; toString gives, for example, "type
 * =2msg=hi" with no separator between the parts.
 */
package com.iqiyi.selmeno;

import java.io.Serializable;

/**
 * 特定类型的消息
 */

public class TypedMessage implements Serializable {
    public int type;
    public String message;

    public TypedMessage(int type,String msg){
        this.type =type;
        this.message = msg;
    }

    @Override
    public String toString() {
        return "type ="+type+"msg="+message;
    }
}
