package app.fennovo.core.network

import app.fennovo.core.model.AuthResponse
import app.fennovo.core.model.TitleFileList
import app.fennovo.data.backendBase
import app.fennovo.data.decoded
import app.fennovo.data.searchJson
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.Serializable

/** Where the backend session token is kept between calls. */
interface FennovoTokenStore {
    suspend fun setToken(jwt: String?)
    suspend fun getToken(): String?
}

/** The app's network services: one HTTP client shared by the backend API, and its token store. */
class ServiceContainer(val tokenStore: FennovoTokenStore, val fennovoApi: FennovoApi) {
    companion object {
        /** isDebug changes nothing yet; the backend base URL is read from the settings at each call. */
        fun create(isDebug: Boolean): ServiceContainer {
            val http = HttpClient(CIO) { install(ContentNegotiation) { json(searchJson) } }
            val store = InMemoryFennovoTokenStore()
            return ServiceContainer(store, FennovoApi(http, store))
        }
    }
}

@Serializable
private data class GoogleTokenBody(val idToken: String, val name: String)

/** The app's backend; a non-2xx answer throws ApiException(message, code). */
class FennovoApi(private val http: HttpClient, private val tokens: FennovoTokenStore) {
    /** Trades a Google id token for a backend session and keeps its token for the later calls. */
    suspend fun authGoogleToken(idToken: String, name: String): AuthResponse =
        http.post("${backendBase()}/auth/google") {
            contentType(ContentType.Application.Json)
            setBody(GoogleTokenBody(idToken, name))
        }.decoded<AuthResponse>().also { tokens.setToken(it.token) }

    /** The files of a title ([kind] "movie" or "series", [id] the backend's), sent with the kept token. */
    suspend fun getTitleFiles(kind: String, id: Long): TitleFileList =
        http.get("${backendBase()}/titles/$kind/$id/files") { tokens.getToken()?.let { bearerAuth(it) } }.decoded()
}
