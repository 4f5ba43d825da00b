/*
 * Holds the method name, account credentials and JSON parameter string for one API request. The
 * four constructors differ only in which fields they override, and any field a constructor leaves
 * out keeps its initial value.
 */
package com.tt100.chinesePoetry.net.bean;

public class RequestBean {
    private String username = "YOUR_API_USERNAME";
    private String password = "YOUR_API_PASSWORD";
    /**
     * Defaults to an empty JSON object, so a request built without parameters still carries valid
     * JSON.
     */
    private String params = "{}";
    private String method;

    public RequestBean(String method) {
        this.method = method;
    }

    public RequestBean(String method,String params){
        this.method = method;
        this.params = params;
    }

    public RequestBean(String method,String username,String password){
        this.method = method;
        this.username = username;
        this.password = password;
    }

    public RequestBean(String method, String username,String password,String params) {
        this.method = method;
        this.username = username;
        this.password = password;
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getParams() {
        return params;
    }
}
