/*
 * Tests the sign-in data layer against a MockWebServer. The portal OAuth call is checked for its
 * form body and Host header, and for how its reply becomes a JSON string or an error. The OTP flow
 * is checked for posting the confirmation first and then logging in with the returned token, or
 * stopping when there is none. The server answers in the order responses are enqueued.
 */
package co.britenia.android.data.authentication.remote

import co.britenia.android.AppTestSupport
import co.britenia.android.data.authentication.api.NNAuthApi
import co.britenia.android.data.authentication.api.PushAuthApi
import co.britenia.android.data.authentication.api.SourceAuthApi
import co.britenia.android.data.authentication.factory.RegisterDeviceMapper
import co.britenia.android.data.mapper.UserDataEntityMapper
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Retrofit and OkHttp pick their Android platform whenever android.os.Build is on the class path.
@RunWith(RobolectricTestRunner::class)
class AuthDataSourceImplTest {

    /**
     * JUnit creates a new instance per test method, so these initialisers start a server and build
     * a Retrofit for each test; stop shuts that server down.
     */
    private val server = AppTestSupport.startMockServer()

    private val retrofit = AppTestSupport.retrofit(server)

    private val authApi = retrofit.create(NNAuthApi::class.java)
    private val sourceAuthApi = retrofit.create(SourceAuthApi::class.java)
    private val pushAuthApi = retrofit.create(PushAuthApi::class.java)

    @After
    fun stop() = server.shutdown()

    /**
     * The token URL is passed whole, pointing at the mock server, along with a header map that
     * must reach the request unchanged.
     */
    private fun signIn() = AuthDataSourceImpl(authApi, sourceAuthApi, pushAuthApi, UserDataEntityMapper(), RegisterDeviceMapper())
            .signInWithOAuth(server.url("/oauth/token").toString(), hashMapOf("Host" to "portal.example"),
                    "ann@portal.example", "secret", "password", "agent")

    @Test
    fun portalReplyWithAccessTokenIsPassedOnAsJson() {
        val reply = """{"accessToken":"abc","user":{"userId":"77"}}"""
        server.enqueue(MockResponse().setBody(reply))

        val json = signIn().blockingFirst().value

        // Parsing both sides compares JSON structure, so key order and spacing in the passed-on
        // string don't matter.
        assertEquals(JsonParser.parseString(reply), JsonParser.parseString(json))
        val request = server.takeRequest()
        assertEquals("/oauth/token", request.path)
        assertEquals("portal.example", request.getHeader("Host"))
        // The credentials are form-encoded in this order, with the @ escaped as %40.
        assertEquals("username=ann%40portal.example&password=secret&grant_type=password&scope=agent",
                request.body.readUtf8())
    }

    @Test
    fun portalReplyWithoutAccessTokenFailsWithItsActionError() {
        server.enqueue(MockResponse().setBody("""{"errors":{"action_error":"Wrong email or password"}}"""))

        // await blocks until the observable ends; the error's message is the reply's action_error
        // text.
        signIn().test().await().assertError { it is IllegalArgumentException && it.message == "Wrong email or password" }
    }

    @Test
    fun otpIsConfirmedThenItsTokenLogsTheUserIn() {
        // The two replies answer the confirm request and then the login request, in that order.
        server.enqueue(MockResponse().setBody("""{"data":{"token":"tok-1"}}"""))
        server.enqueue(MockResponse().setBody("""{"data":{"user":{"id":"u1","name":"Ann","watermark_text":"Ann Tan"}}}"""))
        val repository = AuthRepositoryImpl(authApi, sourceAuthApi, pushAuthApi, UserDataEntityMapper(), RegisterDeviceMapper())

        val user = repository.verifyOtp("+6591234567", "req-1", "1234").blockingFirst().value

        assertEquals("u1", user?.id)
        assertEquals("Ann", user?.name)
        val confirm = server.takeRequest()
        assertEquals("/mobile/v3/android/confirm-phone", confirm.path)
        assertEquals(JsonParser.parseString("""{"phone_number":"+6591234567","request_id":"req-1","code":"1234"}"""),
                JsonParser.parseString(confirm.body.readUtf8()))
        val login = server.takeRequest()
        assertEquals("/mobile/v3/android/login", login.path)
        assertEquals(JsonParser.parseString("""{"token":"tok-1"}"""), JsonParser.parseString(login.body.readUtf8()))
    }

    @Test
    fun otpConfirmationWithoutATokenGivesAnEmptyResult() {
        server.enqueue(MockResponse().setBody("""{"data":{}}"""))
        val repository = AuthRepositoryImpl(authApi, sourceAuthApi, pushAuthApi, UserDataEntityMapper(), RegisterDeviceMapper())

        repository.verifyOtp("+6591234567", "req-1", "1234").test().await().assertNoErrors().assertValue { !it.hasValue() }
        // Only the confirmation was requested, so the login call is skipped when the reply has no
        // token.
        assertEquals(1, server.requestCount)
    }
}
