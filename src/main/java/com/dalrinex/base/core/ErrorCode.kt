package com.dalrinex.base.core

/**
 * Error numbers of the server's messages and of the loaders, each with the message shown for it
 */
enum class ErrorCode(val code: Int, val message: String) {
    NONE(0, "No error"),
    UNKNOWN(1, "The server reported an error."),
    INVALID_LOGIN(2, "The username or password is not correct."),
    NOT_AUTHORIZED(3, "This device or user is not authorized on the server."),
    NO_DATA(100, "The server did not return any data."),
    NO_CONNECTION(101, "Unable to connect to the server. Check the address and try again.");

    companion object {
        @JvmStatic
        fun fromInt(code: Int): ErrorCode = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
