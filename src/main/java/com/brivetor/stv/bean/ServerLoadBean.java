/*
 * Holds a server-load reply with read-only fields filled reflectively. Each ServerListBean gives
 * one server's load, and serverLoads is null if the reply omits it.
 */
package com.brivetor.stv.bean;

import java.util.ArrayList;

/**
 * Reply of client/serverload: result "0" = ok, serverLoads = the load of each server asked for.
 */
public class ServerLoadBean {

    private String result;
    private String message;
    private ArrayList<ServerListBean> serverLoads;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ServerListBean> getServerLoads() {
        return serverLoads;
    }
}
