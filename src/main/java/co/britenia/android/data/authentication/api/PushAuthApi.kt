/*
 * Declares three JSON POST endpoints that register a device installation, deregister it, and
 * trigger a test push, each taking a Gson-annotated body from the models package.
 */
package co.britenia.android.data.authentication.api

import co.britenia.android.data.authentication.models.DeregisterDeviceData
import co.britenia.android.data.authentication.models.RegisterDeviceData
import co.britenia.android.data.authentication.models.TestNotificationData
import co.britenia.common.result.Optional
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface PushAuthApi
{
    // The body is usually built by RegisterDeviceMapper from a RegisterDeviceEntity.
    @POST("api/v1/register/device")
    fun registerDevice(@Body body: RegisterDeviceData): Observable<Optional<String?>>

    @POST("api/v1/deregister/device")
    fun deregisterDevice(@Body body: DeregisterDeviceData): Observable<Optional<String?>>

    @POST("api/v1/test-push")
    fun testPush(@Body body: TestNotificationData): Observable<Optional<String?>>
}
