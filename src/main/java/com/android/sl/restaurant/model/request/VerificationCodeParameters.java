/*
 * Holds a phone number, a source string, and code type and role ints; type, source and phone can
 * be read back, but CodeRole has a setter only.
 */
package com.android.sl.restaurant.model.request;

public class VerificationCodeParameters {

    private int CodeRole;
    private int CodeType;
    private String Source;
    private String Phone;

    public void setCodeRole(int CodeRole) {
        this.CodeRole = CodeRole;
    }

    public int getCodeType() {
        return CodeType;
    }

    public void setCodeType(int CodeType) {
        this.CodeType = CodeType;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }
}
