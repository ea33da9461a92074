/*
 * Describes one way to play a channel: either a direct httpurl or a filmid with its server, plus a
 * codec and a media type that steer the choice of player. Every field is text, so checks compare
 * strings.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * One play link of a channel. A non-empty filmid means P2P through server, mediaType "PLAYBACK"
 * marks a catch-up link, codec "H.265" selects player type 3.
 */
public class LinksBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String httpurl;
    private String filmid;
    private String server;
    private String codec;
    private String mediaType;
    private String type;

    public String getHttpurl() {
        return httpurl;
    }

    public void setHttpurl(String httpurl) {
        this.httpurl = httpurl;
    }

    public String getFilmid() {
        return filmid;
    }

    public void setFilmid(String filmid) {
        this.filmid = filmid;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    /**
     * mediaType has no setter, so a link rebuilt through setters keeps it null and can never hold
     * "PLAYBACK".
     */
    public String getMediaType() {
        return mediaType;
    }

    /**
     * type has a setter but no getter, so outside this class it is read only by toString.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "LinksBean{httpurl='" + httpurl + "', filmid='" + filmid + "', server='" + server + "', codec='"
                + codec + "', mediaType='" + mediaType + "', type='" + type + "'}";
    }
}
