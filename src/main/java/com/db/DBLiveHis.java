/*
 * Holds one watched channel as plain fields with getters and setters, registered by DaoSession
 * with DBLiveHisDao. It follows the favorite entity, except that it keeps a categoryId and adds an
 * int number.
 */
package com.db;

/*
* 直播历史实体类
* @关于id字段数值类应写Long而不是long
*/
public class DBLiveHis {

    private Long id;
    //频道id
    private String voId;
    /**
     * No setter checks its value, so null or empty strings are kept as given.
     */
    private String name;
    private String img;
    //分类id
    private String categoryId;
    //筛选标签id 以#连接
    private String filter;
    //以下四项按线路顺序以#连接
    private String httpurl;
    /**
     * Like httpurl, these fields hold one #-separated segment per line in line order, so segment n
     * of each string describes line n, and the four need equal segment counts.
     */
    private String filmid;
    private String codec;
    private String server;
    //频道在列表中的位置
    private int number;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoId() {
        return voId;
    }

    public void setVoId(String voId) {
        this.voId = voId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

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

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Accepts any int, including negatives; a new object reads 0 until this is called, since the
     * field is a primitive int.
     */
    public void setNumber(int number) {
        this.number = number;
    }
}
