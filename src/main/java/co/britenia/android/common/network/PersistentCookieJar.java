/*
 * Names an OkHttp CookieJar type; it adds no methods of its own.
 */
package co.britenia.android.common.network;

import okhttp3.CookieJar;

public interface PersistentCookieJar extends CookieJar {}
