package com.veltaria.model

import java.io.Serializable

/**
 * What a guest was doing when sign-in was asked for, so that sign-in can carry on with it:
 * intentAction 1004 recharges the number in destination, 1005 buys the promotion of operator;
 * redirectTo is the screen to open after sign-in and popUpTo the one to return to.
 */
data class GuestNavigationArguments(
    val intentAction: Int,
    val popUpTo: Int,
    val redirectTo: Int,
    val operator: String? = null,
    val country: String? = null,
    val destination: String? = null,
    val url: String? = null
) : Serializable
