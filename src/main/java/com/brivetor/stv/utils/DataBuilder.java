package com.brivetor.stv.utils;

/**
 * 数据封装
 */
public class DataBuilder {

    /** socket 数据（PlayActivity 只判断是否为空） */
    public static class SocketData {
    }
}
