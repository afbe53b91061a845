/*
 * Holds values for account operations: user name, password, real name, a code with its type and
 * role, a new password, a new user name, and source, VIP and user ids. All eleven fields are set
 * only, so an object can carry any subset, with unset fields left at 0 or null.
 */
package com.android.sl.restaurant.model.request;

public class UserParameters {

    private String VIPUserName;
    /**
     * Stored as given in a String field; no hashing or masking happens in this class.
     */
    private String VIPPassWord;
    private String VIPRealName;
    private String Code;
    private int CodeType;
    private String NewVipPwd;
    private int CodeRole;
    private int SourceId;
    private int VipId;
    private String NewVipUserName;
    private int UserId;

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setNewVipUserName(String NewVipUserName) {
        this.NewVipUserName = NewVipUserName;
    }

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setVIPRealName(String VIPRealName) {
        this.VIPRealName = VIPRealName;
    }

    public void setCodeRole(int CodeRole) {
        this.CodeRole = CodeRole;
    }

    public void setNewVipPwd(String NewVipPwd) {
        this.NewVipPwd = NewVipPwd;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setCodeType(int CodeType) {
        this.CodeType = CodeType;
    }

    public void setVIPUserName(String VIPUserName) {
        this.VIPUserName = VIPUserName;
    }

    public void setVIPPassWord(String VIPPassWord) {
        this.VIPPassWord = VIPPassWord;
    }

    public void setSourceId(int SourceId) {
        this.SourceId = SourceId;
    }
}
