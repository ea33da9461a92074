/*
 * Plain record of a Long id and an mvoid string, filled either through the two-argument
 * constructor or through the setters after the empty constructor.
 */
package com.db;

/*
* 直播锁实体类
* @关于id字段数值类应写Long而不是long
*/
public class DBLiveLock {

    private Long id;

    private String mvoid;

    public String getMvoid() {
        return mvoid;
    }

    public void setMvoid(String mvoid) {
        this.mvoid = mvoid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DBLiveLock(Long id, String mvoid) {
        this.id = id;
        this.mvoid = mvoid;
    }

    public DBLiveLock() {
    }
}
