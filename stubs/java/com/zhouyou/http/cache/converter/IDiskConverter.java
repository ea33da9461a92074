// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// the disk-cache converter type. No request of the app reads the cache, so it declares nothing.
package com.zhouyou.http.cache.converter;

public interface IDiskConverter {
}
