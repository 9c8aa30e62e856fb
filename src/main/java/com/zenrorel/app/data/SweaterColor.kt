/*
 * Pairs a colour's display name with its hex code string.
 */
package com.zenrorel.app.data

data class SweaterColor(val name: String, val hex: String)
