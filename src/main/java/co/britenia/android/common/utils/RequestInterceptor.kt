package co.britenia.android.common.utils

import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * Call adapter factory that every Retrofit instance registers, so API methods can return RxJava 2
 * types. RxJava2CallAdapterFactory is final, so this hands each request to one it holds.
 */
class RequestInterceptor : CallAdapter.Factory() {
    private val rxJava2Factory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return rxJava2Factory.get(returnType, annotations, retrofit)
    }
}
