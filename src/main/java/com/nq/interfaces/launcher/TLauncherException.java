package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import org.apache.thrift.TException;

/**
 * 启动器服务异常
 * 
 */
public class TLauncherException extends TException {

    /**
     * No constructor is declared, so getMessage() stays null. The error text lives only in
     * errorCode and errorDesc, which are plain public fields whose setters accept null.
     */
    @Index(1)
    public String  errorCode;

    @Index(2)
    public String  errorDesc;

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode
     *            the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the errorDesc
     */
    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * @param errorDesc
     *            the errorDesc to set
     */
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

}
