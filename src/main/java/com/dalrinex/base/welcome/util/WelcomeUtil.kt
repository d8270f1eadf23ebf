/*
 * Keeps only the digit characters of a string, so "a-1 b2" gives "12".
 */
package com.dalrinex.base.welcome.util

class WelcomeUtil {
    fun getNumbersFromString(text: String): String = text.filter { it.isDigit() }
}
