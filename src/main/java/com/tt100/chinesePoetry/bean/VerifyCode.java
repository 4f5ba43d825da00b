/*
 * Plain mutable holder for a verification reply: a status, the member it concerns, an error
 * message and a record id. Each value is stored and returned unchanged by its getter and setter,
 * with no checks.
 */
package com.tt100.chinesePoetry.bean;

public class VerifyCode {
    private int _Status;//Int	验证状态
    /**
     * Held as an int here, whereas UserInfoS keeps its member id in a long, so an id beyond int
     * range does not fit this field.
     */
    private int Member_ID;//  Int	会员id
    private String Member_Mobile;// String	手机号
    private String Member_Name;// String	会员名

    public int get_Status() {
        return _Status;
    }

    public void set_Status(int _Status) {
        this._Status = _Status;
    }

    public String getMember_Mobile() {
        return Member_Mobile;
    }

    public void setMember_Mobile(String member_Mobile) {
        Member_Mobile = member_Mobile;
    }

    public String getMember_Name() {
        return Member_Name;
    }

    public void setMember_Name(String member_Name) {
        Member_Name = member_Name;
    }

    public int getMember_ID() {
        return Member_ID;
    }

    public void setMember_ID(int member_ID) {
        Member_ID = member_ID;
    }

    public String get_Message() {
        return _Message;
    }

    public void set_Message(String _Message) {
        this._Message = _Message;
    }

    public int getCode_ID() {
        return Code_ID;
    }

    public void setCode_ID(int code_ID) {
        Code_ID = code_ID;
    }

    private String _Message;// String	错误信息
    private int Code_ID ;// Int	验证信息记录id
}
