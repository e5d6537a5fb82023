/*
 * An exception that carries a numeric code alongside its message.
 */
package app.fennovo.data

class ApiException(message: String, val code: Int) : Exception(message)
