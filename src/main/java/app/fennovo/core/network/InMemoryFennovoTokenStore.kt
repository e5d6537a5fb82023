package app.fennovo.core.network

/** Token store that keeps the token in memory only. */
class InMemoryFennovoTokenStore(
    private var token: String? = null,
) : FennovoTokenStore {
    /**
     * Passing null clears the token; nothing survives a process restart.
     */
    override suspend fun setToken(jwt: String?) {
        token = jwt
    }

    override suspend fun getToken(): String? = token
}
