package com.tk160.yicai.entity.connector;

/**
 * The envelope of every server reply, {"code":int,"msg":str,"data":any}. APIUtils reads the code
 * and message from it before parsing data into the caller's own bean. data is kept as a plain
 * Object because it may be an object, a list, a number or a string.
 */
public class CallbackJson {

    private Integer code;
    private String msg;
    private Object data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
