package firebase

/**
 * Firebase as the app uses it: whether it is set up, messaging on/off and the messaging token.
 */
interface FirebaseService {

    /**
     * True when a Firebase app is (or can be) initialized from the app's resources.
     */
    fun isEnabled(): Boolean

    /**
     * Turns messaging (auto-init) on.
     */
    fun enable()

    /**
     * Turns messaging (auto-init) off.
     */
    fun disable()

    /**
     * The current messaging token, or null when none can be had.
     */
    suspend fun getToken(): String?

    suspend fun deleteToken()
}
