package com.dalrinex.base.welcome.objects

/** A person a checked code covers, with one-time credentials */
class QuickSignInUser(val name: String, val username: String, val password: String)
