/*
 * Holds the integer command id that every engine message subclass shares, read and written through
 * getCmd and setCmd.
 */
package com.brivetor.login;

/**
 * Base of the JSON messages exchanged with the native login engine (fastjson). cmd is the command
 * id; after a message is handled successfully it is returned to the engine.
 */
public class CmdBase {

    private int cmd;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
}
